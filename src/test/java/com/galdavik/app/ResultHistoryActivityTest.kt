/*
 * Tests the 2D history screen. It fills its container with days from the history list, then the
 * demo list, fetched over HTTP when the screen opens and replaced by live WebSocket messages.
 * Lists sent before launch are what the server's endpoints answer; lists sent later are pushed to
 * the open socket. The tests also check the empty message, a delayed history reload on a fixed
 * result, and the two navigation buttons.
 */
package com.galdavik.app

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResultHistoryActivityTest : ServerTest() {
    /**
     * The only text the container holds when no day is drawn.
     */
    private val empty = listOf("2D Result History မရှိသေးပါ")

    /**
     * Every TextView text under the container, in view order, so headers, time labels and results
     * read as one list.
     */
    private fun ResultHistoryActivity.shown() = texts(findViewById(R.id.resultsContainer))

    @Test
    fun showsHistoryDaysThenDemoDaysInTwoColumns() {
        // The 15-12 day holds only "?" and empty results, and it is left out of the expected
        // screen entirely.
        server.send("""{"type":"historyUpdate","data":[
            {"date":"16-12-2026","results":{"8:00 AM":"03","10:00 AM":"91","2:00 PM":"64"}},
            {"date":"15-12-2026","results":{"8:00 AM":"?","10:00 AM":""}}]}""")
        // Demo results come as a plain list and take time labels by position: 8:00 AM, 10:00 AM,
        // then 12:00 PM.
        server.send("""{"type":"demo2dUpdate","data":[{"date":"14-12-2026","results":["11","22","33"]}]}""")
        val screen = launch(ResultHistoryActivity::class.java)
        idleUntil { screen.shown().containsAll(listOf("16-12-2026", "14-12-2026")) }
        assertEquals(
            listOf("16-12-2026", "8:00 AM", "03", "10:00 AM", "91", "2:00 PM", "64",
                "14-12-2026", "8:00 AM", "11", "10:00 AM", "22", "12:00 PM", "33"),
            screen.shown()
        )
        // A header and two rows of two for the history day, a header and three rows for the demo day.
        val container = screen.findViewById<LinearLayout>(R.id.resultsContainer)
        assertEquals(7, container.childCount)
        // The first row under the first header holds two cells.
        assertEquals(2, (container.getChildAt(1) as LinearLayout).childCount)
    }

    @Test
    fun showsTheEmptyMessageWhenThereIsNothingOrNoServer() {
        val screen = launch(ResultHistoryActivity::class.java)
        // No list was sent, so both endpoints answer []. Waiting for two requests makes sure both
        // answers were in before the check.
        idleUntil { server.mock.requestCount >= 2 && screen.shown() == empty }

        // Nothing listens on this port, so failed loads must show the same message.
        System.setProperty("galdavik.server.port", freePort().toString())
        val offline = launch(ResultHistoryActivity::class.java)
        idleUntil { offline.shown() == empty }
    }

    @Test
    fun liveMessagesReplaceTheListsAndAFixedResultReloadsHistory() {
        // Loaded lists to wait for, so that no late answer overwrites a live one.
        server.send("""{"type":"historyUpdate","data":[{"date":"16-12-2026","results":{"8:00 AM":"03"}}]}""")
        server.send("""{"type":"demo2dUpdate","data":[{"date":"14-12-2026","results":["11"]}]}""")
        val screen = launch(ResultHistoryActivity::class.java)
        idleUntil {
            // One open socket means the live messages below will reach this screen.
            server.openSockets == 1 && screen.shown() == listOf("16-12-2026", "8:00 AM", "03", "14-12-2026", "8:00 AM", "11")
        }

        server.send("""{"type":"historyUpdate","data":[{"date":"17-12-2026","results":{"8:00 AM":"55"}}]}""")
        // A live historyUpdate replaces only the history days; the demo day stays.
        idleUntil { screen.shown() == listOf("17-12-2026", "8:00 AM", "55", "14-12-2026", "8:00 AM", "11") }
        server.send("""{"type":"demo2dUpdate","data":[{"date":"13-12-2026","results":["66"]}]}""")
        idleUntil { screen.shown() == listOf("17-12-2026", "8:00 AM", "55", "13-12-2026", "8:00 AM", "66") }

        val looper = shadowOf(Looper.getMainLooper())
        var sent = 0
        fun requestsAfter(update: String, millis: Long): Int {
            server.send("""{"type":"update","data":$update}""")
            // A demo line sent after the update shows once the update has been handled.
            val mark = "mark ${++sent}"
            server.send("""{"type":"demo2dUpdate","data":[{"date":"$mark","results":["1"]}]}""")
            idleUntil { mark in screen.shown() }
            // Moves the clock ahead by millis, then gives any request real time to reach the
            // server before counting.
            looper.idleFor(Duration.ofMillis(millis))
            Thread.sleep(300)
            return server.mock.requestCount
        }
        val before = server.mock.requestCount
        // A result that is not fixed starts no request, even after 2 s.
        assertEquals(before, requestsAfter("""{"isResultFixed":false}""", 2000))
        // A fixed result starts no request within 900 ms, but one arrives once the clock passes
        // 1000 ms.
        assertEquals(before, requestsAfter("""{"isResultFixed":true}""", 900))
        looper.idleFor(Duration.ofMillis(100))
        idleUntil { server.mock.requestCount == before + 1 }
        // A further fixed result adds no request within 2 s, so the count stays one above where it
        // started.
        assertEquals(before + 1, requestsAfter("""{"isResultFixed":true}""", 2000))
    }

    @Test
    fun threeDButtonOpensThreeDHistoryAndBackClosesEitherScreen() {
        val screen = launch(ResultHistoryActivity::class.java)
        screen.findViewById<View>(R.id.btn3DResult).performClick()
        assertEquals(ThreeDHistoryActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        screen.findViewById<View>(R.id.backButton).performClick()
        assertTrue(screen.isFinishing)

        val threeD = launch(ThreeDHistoryActivity::class.java)
        threeD.findViewById<View>(R.id.backButton).performClick()
        assertTrue(threeD.isFinishing)
    }
}
