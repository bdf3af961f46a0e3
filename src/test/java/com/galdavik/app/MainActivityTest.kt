/*
 * Drives MainActivity under Robolectric against the local results server, sending `update`
 * messages over its WebSocket and checking what the board shows. Messages arrive from another
 * thread, so each test sends one and then polls with idleUntil until some field proves it was
 * handled. Delayed work is reached only by moving the main looper's clock with idleFor: the 300 ms
 * fade-out, the popup countdown and the 5 s reconnect. Besides the board's colours and slots, the
 * tests cover the scrolling text, the one-time popup, the 3D card, reconnecting and the calendar
 * link.
 */
package com.galdavik.app

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galdavik.stubs.ResultsServer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : ServerTest() {

    /**
     * Wraps the board fields as the data of an update message. server.send keeps it as the latest
     * update, which a newly connected socket also receives on opening, and pushes it to every open
     * socket.
     */
    private fun update(data: String) = server.send("""{"type":"update","data":$data}""")

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Colour as a packed int, compared with colours resolved from the app's resources.
     */
    private fun MainActivity.color(id: Int) = findViewById<TextView>(id).currentTextColor

    @Test
    fun updateSetsTheBoardInEachState() {
        val main = launch(MainActivity::class.java)
        val green = ContextCompat.getColor(main, R.color.result_green)
        val white = ContextCompat.getColor(main, R.color.white)
        val black = ContextCompat.getColor(main, R.color.black)

        // A fixed result turns the number and time green, and the time gets a check mark. The
        // displayedResults labels fill the six slots from 8 AM to 6 PM; labels not sent, here 12
        // PM, 2 PM and 6 PM, show "?".
        update("""{"mainNumber":"47","setValue":"1,234.56","valueValue":"45,678.90",
            "updatedTime":"12:01","isResultFixed":true,
            "displayedResults":{"8:00 AM":"12","10:00 AM":"35","4:00 PM":"80"}}""")
        idleUntil { main.text(R.id.mainNumber) == "47" }
        assertEquals(green, main.color(R.id.mainNumber))
        assertEquals("1,234.56", main.text(R.id.setValue))
        assertEquals("45,678.90", main.text(R.id.valueValue))
        assertEquals("✓ Updated : 12:01", main.text(R.id.updatedTime))
        assertEquals(green, main.color(R.id.updatedTime))
        val slots = listOf(R.id.slot8am, R.id.slot10am, R.id.slot12pm, R.id.slot2pm, R.id.slot4pm, R.id.slot6pm)
        assertEquals(listOf("12", "35", "?", "?", "80", "?"), slots.map { main.text(it) })

        // Live: white at once, the new values after the 300 ms fade-out.
        update("""{"mainNumber":"48","setValue":"1.00","valueValue":"2.00","updatedTime":"12:02","isLive":true}""")
        // Only the colour changes at once. The text waits for the fade-out, which idleUntil never
        // reaches because it runs no delayed task.
        idleUntil { main.color(R.id.mainNumber) == white }
        assertEquals(black, main.color(R.id.updatedTime))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals("48", main.text(R.id.mainNumber))
        assertEquals("1.00", main.text(R.id.setValue))
        assertEquals("Updated : 12:02", main.text(R.id.updatedTime))
        // An update without displayedResults leaves the slots as they were.
        assertEquals("12", main.text(R.id.slot8am))

        // This update is neither live nor fixed: white number, black time, no check mark. The
        // values appear without the clock being moved, so no fade-out is involved.
        update("""{"mainNumber":"49","setValue":"3.00","valueValue":"4.00","updatedTime":"12:03"}""")
        idleUntil { main.text(R.id.mainNumber) == "49" }
        assertEquals(white, main.color(R.id.mainNumber))
        assertEquals("Updated : 12:03", main.text(R.id.updatedTime))
        assertEquals(black, main.color(R.id.updatedTime))

        // A fixed result inside a live update's fade-out keeps its values.
        update("""{"mainNumber":"50","setValue":"5.00","updatedTime":"12:04","isLive":true}""")
        // Sent straight after the live update, so it is handled before that update's 300 ms
        // fade-out has run.
        update("""{"mainNumber":"51","setValue":"6.00","updatedTime":"12:05","isResultFixed":true}""")
        idleUntil { main.color(R.id.mainNumber) == green }
        // Running out the fade-out must not bring back the live update's 50 and 5.00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals("51", main.text(R.id.mainNumber))
        assertEquals("6.00", main.text(R.id.setValue))
        assertEquals("✓ Updated : 12:05", main.text(R.id.updatedTime))
    }

    @Test
    fun sentMessageReplacesTheScrollingText() {
        val main = launch(MainActivity::class.java)
        val scrolling = main.findViewById<TextView>(R.id.scrollingText)
        // On launch the scrolling text is already animating, repeating without end.
        val animation = scrolling.animation as TranslateAnimation
        assertEquals(Animation.INFINITE, animation.repeatCount)

        update("""{"mainNumber":"10","sentMessage":"Draw at 4 PM"}""")
        idleUntil { main.text(R.id.mainNumber) == "10" }
        assertEquals("Draw at 4 PM", scrolling.text.toString())

        // An empty sentMessage keeps the previous text. Waiting on the number first shows that the
        // update was handled before the check.
        update("""{"mainNumber":"11","sentMessage":""}""")
        idleUntil { main.text(R.id.mainNumber) == "11" }
        assertEquals("Draw at 4 PM", scrolling.text.toString())
    }

    @Test
    fun firstNotiMessageOpensACountdownPopupOnce() {
        val main = launch(MainActivity::class.java)
        update("""{"mainNumber":"10","notiMessage":"Results at 12:01"}""")
        // The popup is a dialog, found through Robolectric's record of shown dialogs.
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup.isShowing)
        assertEquals("Results at 12:01", popup.findViewById<TextView>(R.id.tvNotiMessage).text.toString())
        val countdown = popup.findViewById<TextView>(R.id.tvCountdown)
        val seen = mutableListOf(countdown.text.toString())
        // The countdown starts at 5 and drops by one each second, so four one-second steps give 5,
        // 4, 3, 2, 1.
        repeat(4) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            seen.add(countdown.text.toString())
        }
        assertEquals(listOf("5", "4", "3", "2", "1"), seen)
        // The fifth second closes the popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(popup.isShowing)

        update("""{"mainNumber":"11","notiMessage":"Again"}""")
        idleUntil { main.text(R.id.mainNumber) == "11" }
        // A later notiMessage opens no second popup, so only one dialog was ever shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun threeDCardShowsWhileOpen() {
        val main = launch(MainActivity::class.java)
        val card = main.findViewById<View>(R.id.threeDCard)
        update("""{"mainNumber":"10","threeD":{"isOpen":true,"text":"3D Saturday","result":"4"}}""")
        idleUntil { card.visibility == View.VISIBLE }
        assertEquals("3D Saturday", main.text(R.id.threeDText))
        // A one-digit result is padded with asterisks to three places, "4" becoming "4**"; an
        // empty result gives "***".
        assertEquals("4**", main.text(R.id.threeDResult))

        // Sent without text, so only the result is checked.
        update("""{"mainNumber":"11","threeD":{"isOpen":true,"result":""}}""")
        idleUntil { main.text(R.id.mainNumber) == "11" }
        assertEquals("***", main.text(R.id.threeDResult))

        update("""{"mainNumber":"12","threeD":{"isOpen":false}}""")
        idleUntil { card.visibility == View.GONE }
    }

    @Test
    fun reconnectsFiveSecondsAfterTheServerGoesAndNotOnceDestroyed() {
        // Built directly rather than through launch. The test destroys it itself, and stopServer
        // destroys every launched activity again.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        update("""{"mainNumber":"10"}""")
        idleUntil { main.text(R.id.mainNumber) == "10" }

        val looper = shadowOf(Looper.getMainLooper())
        // Waits for the close to reach the app, which queues a reconnect 5 s after it, and runs the clock to it.
        fun runReconnect(closedAt: Long) {
            // Polls until a task is queued at least 5 s after the close. For example, closed at
            // 1000 ms means waiting for a task at 6000 ms or later; if now is 1200 ms, the 4800 ms
            // left is then run off.
            idleUntil { looper.lastScheduledTaskTime >= Duration.ofMillis(closedAt + 5000) }
            val delay = looper.lastScheduledTaskTime.toMillis() - SystemClock.uptimeMillis()
            assertTrue(delay <= 5000)
            looper.idleFor(Duration.ofMillis(delay))
        }
        val port = server.port
        var closedAt = SystemClock.uptimeMillis()
        // Closing sends code 1001 to the app's socket, and a new server on the same port then
        // takes its place.
        server.close()
        server = ResultsServer(port)
        // Sent before the app reconnects, so the new server delivers it as the latest update once
        // the socket opens.
        update("""{"mainNumber":"20"}""")
        runReconnect(closedAt)
        idleUntil { main.text(R.id.mainNumber) == "20" }

        closedAt = SystemClock.uptimeMillis()
        controller.pause().stop().destroy()
        // After destroy, the clock is still run to the queued reconnect, and half a second of real
        // time lets any connection reach the server. The server's single request is the reconnect
        // above, so no connection followed destruction.
        runReconnect(closedAt)
        Thread.sleep(500)
        assertEquals(1, server.mock.requestCount)
    }

    @Test
    fun calendarIconOpensTheHistory() {
        val main = launch(MainActivity::class.java)
        main.findViewById<View>(R.id.calendarIcon).performClick()
        // Under Robolectric the click only records the intent, so the started activity's class is
        // read from that record.
        assertEquals(ResultHistoryActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
