/*
 * Shows the 2D result history as a vertical list of date headers, each followed by a two-column
 * grid of time/result cards. Two HTTP fetches fill serverHistory and demoHistory, and a WebSocket
 * replaces either array when the server pushes new data. Every change goes through renderAll,
 * which clears the container and rebuilds it from both arrays: server history first, then demo
 * results. Both arrays are reassigned only inside runOnUiThread blocks, so rendering always reads
 * them on the UI thread. An "update" message only triggers a delayed reload of the server history.
 */
package com.galdavik.app

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONObject

class ResultHistoryActivity : AppCompatActivity() {

    private lateinit var container: LinearLayout
    private val httpClient = OkHttpClient()
    private var wsClient: OkHttpClient? = null
    private var webSocket: WebSocket? = null
    /**
     * Last isResultFixed seen on the socket. It is read and written only from the WebSocket
     * callback, so a reload fires once per false-to-true change rather than on every message that
     * carries true.
     */
    private var wasResultFixed = false

    /**
     * Fixed slot order used by both grids: index 0 is top-left, 1 top-right, 2 starts the second
     * row, and so on. It is also the list of keys looked up in each server history "results"
     * object.
     */
    private val times = listOf("8:00 AM", "10:00 AM", "12:00 PM", "2:00 PM", "4:00 PM", "6:00 PM")

    private var serverHistory = JSONArray()   // ── server history data
    private var demoHistory   = JSONArray()   // ── demo2d data

    // ── data classes ──────────────────────────────────────────
    data class DayResult(val date: String, val results: List<String>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result_history)

        findViewById<ImageButton>(R.id.backButton).setOnClickListener { finish() }

        // ── 3D History button → open ThreeDHistoryActivity ──
        findViewById<TextView>(R.id.btn3DResult).setOnClickListener {
            startActivity(Intent(this, ThreeDHistoryActivity::class.java))
        }

        // Assigned before any load or socket call starts, because every callback ends in renderAll
        // or showEmpty, which touch this lateinit view.
        container = findViewById(R.id.resultsContainer)

        loadServerHistory()
        loadDemoResults()
        connectWebSocket()
    }

    // ── WebSocket — history + demo2d real-time update ────────
    private fun connectWebSocket() {
        // A read timeout of 0 means no timeout, so a quiet socket is never dropped for inactivity.
        // The 30-second ping keeps the connection checked instead.
        wsClient = OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .pingInterval(30, TimeUnit.SECONDS)
            .build()

        val request = Request.Builder().url(ServerConfig.WS_URL).build()
        webSocket = wsClient?.newWebSocket(request, object : WebSocketListener() {

            // OkHttp calls this on its own background thread. JSON parsing happens here, and only
            // the field assignment and rendering are posted to the UI thread.
            override fun onMessage(webSocket: WebSocket, text: String) {
                try {
                    val json = JSONObject(text)
                    when (json.optString("type")) {
                        "historyUpdate" -> {
                            // getJSONArray throws if "data" is missing or not an array. The catch
                            // below then logs the error and the current arrays stay on screen.
                            val newHistory = json.getJSONArray("data")
                            runOnUiThread {
                                serverHistory = newHistory
                                renderAll()
                            }
                        }
                        "demo2dUpdate" -> {
                            val newDemo = json.getJSONArray("data")
                            runOnUiThread {
                                demoHistory = newDemo
                                renderAll()
                            }
                        }
                        "update" -> {
                            // ── isResultFixed: (false→true) → reload history ──
                            val d = json.getJSONObject("data")
                            val isResultFixed = d.optBoolean("isResultFixed", false)
                            // A rising edge only. A false, true, true sequence schedules one
                            // reload. The field starts at false, so a first message that already
                            // carries true also triggers one.
                            if (isResultFixed && !wasResultFixed) {
                                // Result announced → wait 1s → reload history to show new result
                                runOnUiThread {
                                    // Posting through the container runs the reload on the UI
                                    // thread one second later. The fetch itself still goes out
                                    // asynchronously through httpClient.
                                    container.postDelayed({ loadServerHistory() }, 1000)
                                }
                            }
                            wasResultFixed = isResultFixed
                        }
                    }
                } catch (e: Exception) {
                    // Any malformed message is dropped here after logging. The socket stays open
                    // and later messages are still handled.
                    Log.e("HistoryWS", "Error: ${e.message}")
                }
            }
        })
    }

    // ── Fetch server history ─────────────────────────────────
    private fun loadServerHistory() {
        val request = Request.Builder().url(ServerConfig.BASE_URL + "/api/history").build()
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // On a network failure, the screen is redrawn from whatever arrays are already
                // held. If both are still empty, this ends in showEmpty.
                runOnUiThread { renderAll() }
            }
            override fun onResponse(call: Call, response: Response) {
                // A missing body is treated as an empty list. Reading the body happens on the
                // OkHttp thread; parsing is deferred to the UI thread.
                val body = response.body?.string() ?: "[]"
                runOnUiThread {
                    try {
                        serverHistory = JSONArray(body)
                        renderAll()
                    } catch (e: Exception) {
                        // An unparsable body keeps the previous serverHistory and just re-renders
                        // it.
                        renderAll()
                    }
                }
            }
        })
    }

    // ── Fetch demo2d results ─────────────────────────────────
    private fun loadDemoResults() {
        val request = Request.Builder().url(ServerConfig.BASE_URL + "/api/demo2d").build()
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread { renderAll() }
            }
            override fun onResponse(call: Call, response: Response) {
                try {
                    val body = response.body?.string() ?: "[]"
                    // Unlike the history fetch, this parses on the background thread. A parse
                    // error skips the assignment, so the previous demoHistory is kept.
                    val arr = JSONArray(body)
                    runOnUiThread {
                        demoHistory = arr
                        renderAll()
                    }
                } catch (e: Exception) {
                    runOnUiThread { renderAll() }
                }
            }
        })
    }

    // ── Render all (history first, then demo2d) ──────────────
    private fun renderAll() {
        // Full rebuild: old views are discarded every time, so repeated socket updates never
        // duplicate cards.
        container.removeAllViews()
        var hasItems = false

        // ── Server history (use for full results, supports partial) ──
        for (i in 0 until serverHistory.length()) {
            try {
                val obj  = serverHistory.getJSONObject(i)
                val date = obj.optString("date", "")
                val map  = obj.optJSONObject("results")
                // Entries without a date or without a "results" object are skipped silently, as
                // are any that throw inside this try.
                if (map != null && date.isNotEmpty()) {
                    val slotResults = mutableListOf<Pair<String, String>>()
                    for (t in times) {
                        // Slots missing from the map, set to "?", or empty are left out. For
                        // example, {"8:00 AM":"45","10:00 AM":"?"} yields one pair, ("8:00
                        // AM","45"), and a date with no valid slots gets no header at all.
                        val v = map.optString(t, "?")
                        if (v != "?" && v.isNotEmpty()) slotResults.add(Pair(t, v))
                    }
                    if (slotResults.isNotEmpty()) {
                        addDateHeader(date)
                        addPartialResultsGrid(slotResults)
                        hasItems = true
                    }
                }
            } catch (_: Exception) {}
        }

        // ── Demo2D results (numarray - full 6 or partial) ──
        for (i in 0 until demoHistory.length()) {
            try {
                val obj     = demoHistory.getJSONObject(i)
                val date    = obj.optString("date", "")
                val numsArr = obj.optJSONArray("results")  // read from "results" key
                // Here the results are a plain array matched to times by position. A date with an
                // empty array still gets a header and counts as an item.
                if (date.isNotEmpty() && numsArr != null) {
                    val nums = mutableListOf<String>()
                    for (j in 0 until numsArr.length()) nums.add(numsArr.optString(j, "?"))
                    addDateHeader(date)
                    addResultsGrid(nums)
                    hasItems = true
                }
            } catch (_: Exception) {}
        }

        // Reached only when neither array produced a date header.
        if (!hasItems) showEmpty()
    }

    // ── Partial grid (history, some slots may be empty) ───────
    private fun addPartialResultsGrid(slotResults: List<Pair<String, String>>) {
        // Rounds up to fill two columns. For example, 3 slots give (3+1)/2 = 2 rows: row 1 holds
        // entries 0 and 1, and row 2 holds entry 2 plus a placeholder.
        val rowCount = (slotResults.size + 1) / 2
        for (row in 0 until rowCount) {
            val rowLayout = LinearLayout(this).apply {
                orientation  = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
            for (col in 0 until 2) {
                val entry = slotResults.getOrNull(row * 2 + col)
                if (entry != null) {
                    val (time, result) = entry
                    val card = createResultCard(time, result).apply {
                        layoutParams = LinearLayout.LayoutParams(0, dpToPx(85), 1f).apply {
                            setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5))
                        }
                    }
                    rowLayout.addView(card)
                } else {
                    // ── Empty placeholder to keep alignment ──
                    val empty = android.view.View(this).apply {
                        layoutParams = LinearLayout.LayoutParams(0, dpToPx(85), 1f).apply {
                            setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5))
                        }
                    }
                    rowLayout.addView(empty)
                }
            }
            container.addView(rowLayout)
        }
    }

    private fun showEmpty() {
        // Clears the container on its own, so it can be called without a prior renderAll.
        container.removeAllViews()
        val tv = TextView(this).apply {
            // Fixed message text shown when there is nothing to list.
            text      = "2D Result History မရှိသေးပါ"
            textSize  = 16f
            setTextColor(ContextCompat.getColor(this@ResultHistoryActivity, R.color.black))
            gravity   = android.view.Gravity.CENTER
            setPadding(0, dpToPx(48), 0, 0)
        }
        container.addView(tv)
    }

    // ── Add date header ──────────────────────────────────────
    private fun addDateHeader(date: String) {
        val tv = TextView(this).apply {
            text     = date
            textSize = 16f
            setTextColor(ContextCompat.getColor(this@ResultHistoryActivity, R.color.black))
            // These padding and margin values are raw pixels, not converted through dpToPx like
            // the card sizes, so the header's spacing varies with screen density.
            setPadding(32, 32, 32, 16)
            setBackgroundResource(R.drawable.date_header_background)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(0, 24, 0, 16) }
            gravity  = android.view.Gravity.CENTER
        }
        // The header TextView only wraps its text. This horizontal wrapper is what centres it
        // across the container.
        val wrapper = LinearLayout(this).apply {
            orientation  = LinearLayout.HORIZONTAL
            gravity      = android.view.Gravity.CENTER
            addView(tv)
        }
        container.addView(wrapper)
    }

    // ── 2-col grid for demo2d results (3 rows, one card per time slot) ──
    private fun addResultsGrid(results: List<String>) {
        // Always adds three rows whatever the results size. With 4 results, rows 1 and 2 are full
        // and row 3 is an empty row of zero height. Results past the sixth are never shown,
        // because index stays below times.size.
        for (row in 0 until 3) {
            val rowLayout = LinearLayout(this).apply {
                orientation  = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
            for (col in 0 until 2) {
                val index = row * 2 + col
                // Unlike the partial grid, no placeholder is added here. A single card in the last
                // row fills the whole row, since its weight is the only one.
                if (index < times.size && index < results.size) {
                    val card = createResultCard(times[index], results[index]).apply {
                        layoutParams = LinearLayout.LayoutParams(0, dpToPx(85), 1f).apply {
                            setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5))
                        }
                    }
                    rowLayout.addView(card)
                }
            }
            container.addView(rowLayout)
        }
    }

    // ── Create result card ───────────────────────────────────
    private fun createResultCard(time: String, result: String): CardView {
        // Radius and elevation go through dpToPx, so the card shape scales with screen density.
        return CardView(this).apply {
            radius           = dpToPx(12).toFloat()
            setCardBackgroundColor(ContextCompat.getColor(this@ResultHistoryActivity, R.color.card_red))
            cardElevation    = dpToPx(4).toFloat()

            val inner = LinearLayout(this@ResultHistoryActivity).apply {
                orientation  = LinearLayout.VERTICAL
                gravity      = android.view.Gravity.CENTER
                // CardView lays out its children as a FrameLayout, so the inner column needs
                // FrameLayout params to fill the card.
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12))
            }

            val timeText = TextView(this@ResultHistoryActivity).apply {
                text     = time
                textSize = 16f
                setTextColor(ContextCompat.getColor(this@ResultHistoryActivity, R.color.black))
                setTypeface(null, Typeface.BOLD)
                gravity  = android.view.Gravity.CENTER
            }
            inner.addView(timeText)

            val line = android.view.View(this@ResultHistoryActivity).apply {
                // A half-transparent white divider between the time and the result.
                setBackgroundColor(0x80FFFFFF.toInt())
                layoutParams = LinearLayout.LayoutParams(dpToPx(70), dpToPx(1)).apply {
                    setMargins(0, dpToPx(3), 0, dpToPx(3))
                }
            }
            inner.addView(line)

            val resultText = TextView(this@ResultHistoryActivity).apply {
                text     = result
                textSize = 24f
                setTextColor(ContextCompat.getColor(this@ResultHistoryActivity, R.color.white))
                setTypeface(null, Typeface.BOLD)
                gravity  = android.view.Gravity.CENTER
            }
            inner.addView(resultText)

            addView(inner)
        }
    }

    /**
     * Truncates toward zero. For example, 85 dp at density 2.625 gives 223.125, which becomes 223
     * px.
     */
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    override fun onDestroy() {
        super.onDestroy()
        // Code 1000 is the WebSocket normal-closure status. HTTP calls still in flight are not
        // cancelled, so their callbacks can run after this.
        webSocket?.close(1000, "Activity destroyed")
    }
}
