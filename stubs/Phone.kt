// Stand-in for the phone: runs the app under Robolectric (no device here). It opens the manifest's
// launcher activity against the server setting, lets the main looper run for the seconds given,
// makes the taps given (view id names, in order), starting the activity a tap asks for and going
// back to the one below when one finishes, and saves the screen as a PNG after each step.
// Not a test: main() runs it through JUnit, which Robolectric needs.
package com.galdavik.stubs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class Phone {
    private val stack = ArrayDeque<ActivityController<out Activity>>()

    @Test
    fun run() {
        val seconds = System.getProperty("phone.seconds", "3").toLong()
        val taps = System.getProperty("phone.taps", "").split(",").filter { it.isNotBlank() }
        val out = File("target/phone").apply { mkdirs() }
        val app = RuntimeEnvironment.getApplication()

        ShadowChoreographer.setPaused(true)  // frames run as the clock moves, so the popup is not skipped
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        step(seconds, File(out, "0-start.png"))
        taps.forEachIndexed { i, tap ->
            val activity = stack.last().get()
            activity.findViewById<View>(activity.resources.getIdentifier(tap, "id", app.packageName)).performClick()
            shadowOf(activity).nextStartedActivity?.let { start(it) }
            if (activity.isFinishing) stack.removeAt(stack.indexOfFirst { it.get() === activity }).destroy()
            step(seconds, File(out, "${i + 1}-$tap.png"))
        }
        stack.reversed().forEach { it.destroy() }
    }

    private fun start(intent: Intent) {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.addLast(Robolectric.buildActivity(type, intent).setup())
    }

    /** Runs the main looper in step with the clock, then draws the top activity and any dialog. */
    private fun step(seconds: Long, file: File) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        val screen = stack.last().get().window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let {
            canvas.translate((screen.width - it.width) / 2f, (screen.height - it.height) / 2f)
            it.draw(canvas)
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved $file")
    }
}

/** Arguments: the seconds to run each step, then the taps. The server port is galdavik.server.port. */
fun main(args: Array<String>) {
    System.setProperty("phone.seconds", args.firstOrNull() ?: "3")
    System.setProperty("phone.taps", args.drop(1).joinToString(","))
    System.setProperty("galdavik.server.host", "127.0.0.1")
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    val result = JUnitCore.runClasses(Phone::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
