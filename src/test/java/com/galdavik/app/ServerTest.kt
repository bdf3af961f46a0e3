package com.galdavik.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galdavik.stubs.ResultsServer
import java.net.ServerSocket
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Points ServerConfig at a stand-in results server on this machine, and closes both after. */
abstract class ServerTest {
    lateinit var server: ResultsServer
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun startServer() {
        // A port of its own, so that a restarted server can take it again at once.
        server = ResultsServer(freePort())
        System.setProperty("galdavik.server.port", server.port.toString())
    }

    @After
    fun stopServer() {
        opened.forEach { it.pause().stop().destroy() }
        server.close()
    }

    /** A port that nothing listens on. */
    fun freePort() = ServerSocket(0).use { it.localPort }

    fun <T : Activity> launch(type: Class<T>): T =
        Robolectric.buildActivity(type).setup().also { opened.add(it) }.get()

    /** Runs the main looper's due tasks, without running ahead to delayed ones, until the condition holds. */
    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The texts of every TextView under the view, in order. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
