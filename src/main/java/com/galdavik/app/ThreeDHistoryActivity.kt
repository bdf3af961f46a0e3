/*
 * Shows 3D result history as a scrolling list of cards built from two JSON arrays, one for server
 * history and one for demo history. Both arrays are first fetched by HTTP GET when the screen
 * opens. Later, WebSocket push messages replace them. Every update swaps one array on the UI
 * thread and then calls renderAll. renderAll rebuilds the whole list from both arrays, or shows an
 * empty-state message when no card qualifies. The socket is closed in onDestroy.
 */
package com.galdavik.app

import android.os.Bundle
import android.util.Log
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

class ThreeDHistoryActivity : AppCompatActivity() {

    private lateinit var container: LinearLayout
    /**
     * Serves both one-shot GET requests; the WebSocket gets its own client because it needs
     * different timeouts.
     */
    private val httpClient = OkHttpClient()
    private var wsClient: OkHttpClient? = null
    private var webSocket: WebSocket? = null

    /**
     * Both arrays start empty and are written only inside runOnUiThread blocks, so renderAll
     * always reads them on the same thread that replaces them.
     */
    private var serverHistory = JSONArray()
    private var demoHistory = JSONArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_3d_history)

        findViewById<ImageButton>(R.id.backButton).setOnClickListener { finish() }
        container = findViewById(R.id.threeDHistoryContainer)

        // All three requests run asynchronously and each completion redraws on its own, so the
        // first response to arrive may show only part of the history until the others land.
        loadHistory()
        loadDemo3dHistory()
        connectWebSocket()
    }

    private fun connectWebSocket() {
        // A read timeout of 0 disables it, so a quiet socket is not dropped between pushes; the
        // 30-second ping keeps the connection alive instead.
        wsClient = OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .pingInterval(30, TimeUnit.SECONDS)
            .build()

        val request = Request.Builder().url(ServerConfig.WS_URL).build()
        webSocket = wsClient?.newWebSocket(request, object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                try {
                    val json = JSONObject(text)
                    // optString yields an empty string when type is missing, so such messages
                    // match no branch and are ignored, as are unknown types.
                    when (json.optString("type")) {
                        "threeDHistoryUpdate" -> {
                            // Throws if data is missing or not an array; the catch below logs it
                            // and leaves the current history untouched.
                            val data = json.getJSONArray("data")
                            // onMessage runs on an OkHttp thread, so the swap and the view rebuild
                            // are posted to the UI thread.
                            runOnUiThread { serverHistory = data; renderAll() }
                        }
                        "demo3dUpdate" -> {
                            val data = json.getJSONArray("data")
                            runOnUiThread { demoHistory = data; renderAll() }
                        }
                    }
                } catch (e: Exception) {
                    Log.e("3DHistory", "WS error: ${e.message}")
                }
            }
        })
    }

    private fun loadHistory() {
        val request = Request.Builder()
            .url("${ServerConfig.BASE_URL}/api/3d-history")
            .build()

        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A failed request keeps whatever serverHistory already holds and redraws, which
                // shows the empty message if both arrays are still empty.
                runOnUiThread { renderAll() }
            }

            override fun onResponse(call: Call, response: Response) {
                // A missing body becomes an empty array; the body of any status code is parsed,
                // and text that is not a JSON array lands in the catch, which redraws the old
                // data.
                val body = response.body?.string() ?: "[]"
                runOnUiThread {
                    try {
                        serverHistory = JSONArray(body)
                        renderAll()
                    } catch (e: Exception) {
                        renderAll()
                    }
                }
            }
        })
    }

    private fun loadDemo3dHistory() {
        val request = Request.Builder()
            .url("${ServerConfig.BASE_URL}/api/demo3d")
            .build()

        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread { renderAll() }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val body = response.body?.string() ?: "[]"
                    val data = JSONArray(body)
                    // Here parsing happens on the background thread and only the assignment is
                    // posted, unlike loadHistory, which parses inside the UI block.
                    runOnUiThread { demoHistory = data; renderAll() }
                } catch (e: Exception) {
                    runOnUiThread { renderAll() }
                }
            }
        })
    }

    private fun renderAll() {
        // Each call is a full rebuild: server entries first, then demo entries, with no merging of
        // duplicates.
        container.removeAllViews()

        // Server history
        for (i in 0 until serverHistory.length()) {
            try {
                // A non-object entry throws here; the empty catch drops just that entry and the
                // loop goes on.
                val item = serverHistory.getJSONObject(i)
                // Missing fields fall back to an empty string, which addHistoryCard treats as
                // skip.
                val date = item.optString("date", "")
                val result = item.optString("result", "")
                addHistoryCard(date, result)
            } catch (e: Exception) {}
        }

        // Demo history
        for (i in 0 until demoHistory.length()) {
            try {
                val item = demoHistory.getJSONObject(i)
                val date = item.optString("date", "")
                val result = item.optString("result", "")
                addHistoryCard(date, result)
            } catch (e: Exception) {}
        }

        // addHistoryCard skips entries with an empty field, so the empty message shows whenever
        // no card was drawn.
        if (container.childCount == 0) {
            showEmpty()
        }
    }

    private fun addHistoryCard(date: String, result: String) {
        // Both fields must be non-empty, otherwise no card is added.
        if (date.isEmpty() || result.isEmpty()) return

        val card = CardView(this).apply {
            radius = dpToPx(12).toFloat()
            setCardBackgroundColor(ContextCompat.getColor(context, R.color.card_red))
            cardElevation = dpToPx(4).toFloat()
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { bottomMargin = dpToPx(12) }
        }

        val inner = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = android.view.Gravity.CENTER
            setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))
        }

        val dateText = TextView(this).apply {
            text = date
            textSize = 14f
            setTextColor(ContextCompat.getColor(context, R.color.black))
            setTypeface(null, android.graphics.Typeface.BOLD)
            gravity = android.view.Gravity.CENTER
        }

        val divider = android.view.View(this).apply {
            // The hex literal exceeds Int.MAX_VALUE, so Kotlin types it as Long; toInt keeps the
            // bit pattern as an ARGB color int.
            setBackgroundColor(0x80FFFFFF.toInt())
            layoutParams = LinearLayout.LayoutParams(dpToPx(100), dpToPx(1)).apply {
                topMargin = dpToPx(6)
                bottomMargin = dpToPx(6)
            }
        }

        val resultText = TextView(this).apply {
            text = result
            textSize = 32f
            setTextColor(ContextCompat.getColor(context, R.color.white))
            setTypeface(null, android.graphics.Typeface.BOLD)
            gravity = android.view.Gravity.CENTER
        }

        inner.addView(dateText)
        inner.addView(divider)
        inner.addView(resultText)
        card.addView(inner)
        container.addView(card)
    }

    private fun showEmpty() {
        // Clearing again is harmless, since renderAll calls this only when the container has no
        // children.
        container.removeAllViews()
        val empty = TextView(this).apply {
            text = "3D Result History မရှိသေးပါ"
            textSize = 16f
            setTextColor(ContextCompat.getColor(context, R.color.black))
            gravity = android.view.Gravity.CENTER
            setPadding(0, dpToPx(48), 0, 0)
        }
        container.addView(empty)
    }

    private fun dpToPx(dp: Int): Int {
        // Truncates toward zero, for example 12 dp at density 2.75 gives 33 px, and 1 dp at
        // density 0.75 gives 0, which would make the divider invisible.
        return (dp * resources.displayMetrics.density).toInt()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Code 1000 requests a normal closure; this only starts the close handshake, so a message
        // arriving during it could still post a redraw.
        webSocket?.close(1000, "Activity destroyed")
    }
}
