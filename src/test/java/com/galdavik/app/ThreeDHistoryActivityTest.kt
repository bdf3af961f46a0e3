/*
 * Tests the 3D history screen, which shows one card per entry, each a date and a result: server
 * cards first, then demo cards. Live messages replace either list, and an empty-message text shows
 * when no card is drawn.
 */
package com.galdavik.app

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThreeDHistoryActivityTest : ServerTest() {
    private val empty = listOf("3D Result History မရှိသေးပါ")

    private fun ThreeDHistoryActivity.shown() = texts(findViewById(R.id.threeDHistoryContainer))

    @Test
    fun showsServerThenDemoCardsAndLiveReplacements() {
        // The entry with an empty date draws no card.
        server.send("""{"type":"threeDHistoryUpdate","data":[{"date":"12-12-2026","result":"583"},{"date":"","result":"111"}]}""")
        server.send("""{"type":"demo3dUpdate","data":[{"date":"28-11-2026","result":"946"}]}""")
        val screen = launch(ThreeDHistoryActivity::class.java)
        idleUntil { screen.shown().containsAll(listOf("12-12-2026", "28-11-2026")) }
        assertEquals(listOf("12-12-2026", "583", "28-11-2026", "946"), screen.shown())

        // Waits for the WebSocket so that the live messages below reach this screen.
        idleUntil { server.openSockets == 1 }
        server.send("""{"type":"threeDHistoryUpdate","data":[{"date":"19-12-2026","result":"222"}]}""")
        idleUntil { screen.shown() == listOf("19-12-2026", "222", "28-11-2026", "946") }
        // An empty demo list clears the demo cards.
        server.send("""{"type":"demo3dUpdate","data":[]}""")
        idleUntil { screen.shown() == listOf("19-12-2026", "222") }
    }

    @Test
    fun showsTheEmptyMessageWhenNoCardIsDrawnOrNoServer() {
        // Each list holds only entries that draw no card, whichever of them arrives first.
        server.send("""{"type":"threeDHistoryUpdate","data":[{"date":"12-12-2026","result":""}]}""")
        // This entry has no date, and the history entry above has no result.
        server.send("""{"type":"demo3dUpdate","data":[{"result":"583"}]}""")
        val screen = launch(ThreeDHistoryActivity::class.java)
        idleUntil { server.mock.requestCount >= 2 && screen.shown() == empty }

        // Nothing listens on this port, so both loads fail.
        System.setProperty("galdavik.server.port", freePort().toString())
        val offline = launch(ThreeDHistoryActivity::class.java)
        idleUntil { offline.shown() == empty }
    }
}
