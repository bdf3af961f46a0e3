/*
 * One screen shows a live number board fed by a WebSocket server. onCreate binds the views, starts
 * a marquee and opens the socket, and each "update" message is parsed on the socket thread and
 * handed to handleServerUpdate on the UI thread. That method picks one of three display states,
 * then refreshes slot results, the marquee, a one-time popup and the 3D card. A main-thread
 * handler carries the delayed value swap of the live animation, and the other two states clear it.
 * A separate handler retries the connection five seconds after a close or failure, and onDestroy
 * releases the retries, the popup and the socket.
 */
package com.galdavik.app

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import org.json.JSONObject

class MainActivity : AppCompatActivity() {

    private lateinit var mainNumber: TextView
    private lateinit var setValue: TextView
    private lateinit var valueValue: TextView
    private lateinit var updatedTime: TextView
    private lateinit var slot8am: TextView
    private lateinit var slot10am: TextView
    private lateinit var slot12pm: TextView
    private lateinit var slot2pm: TextView
    private lateinit var slot4pm: TextView
    private lateinit var slot6pm: TextView
    private lateinit var scrollingText: TextView
    private lateinit var threeDCard: android.view.View
    private lateinit var threeDText: TextView
    private lateinit var threeDResult: TextView

    /**
     * Holds only the live animation's delayed swap; removeCallbacksAndMessages(null) on it clears
     * everything posted here, so anything else posted to it would be dropped too.
     */
    private lateinit var handler: Handler
    private var client: OkHttpClient? = null
    private var webSocket: WebSocket? = null
    /**
     * Set true in onOpen and false on close or failure; the reconnect runnable reads it to skip a
     * retry when a connection is already up.
     */
    private var isServerConnected = false
    /**
     * Kept apart from handler so that clearing a pending animation swap never cancels a pending
     * reconnect, and the reverse.
     */
    private val reconnectHandler = Handler(Looper.getMainLooper())

    companion object {
        private const val TAG = "LaosMainActivity"
        private const val RECONNECT_DELAY = 5000L  // 5 seconds
    }

    // Colors
    private var whiteColor = 0
    /**
     * Resolved once in onCreate and zero until then.
     */
    private var greenColor = 0
    private var blackColor = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Initialize colors
        whiteColor = ContextCompat.getColor(this, R.color.white)
        greenColor = ContextCompat.getColor(this, R.color.result_green)
        blackColor = ContextCompat.getColor(this, R.color.black)

        // Initialize views
        mainNumber = findViewById(R.id.mainNumber)
        setValue = findViewById(R.id.setValue)
        valueValue = findViewById(R.id.valueValue)
        updatedTime = findViewById(R.id.updatedTime)

        slot8am = findViewById(R.id.slot8am)
        slot10am = findViewById(R.id.slot10am)
        slot12pm = findViewById(R.id.slot12pm)
        slot2pm = findViewById(R.id.slot2pm)
        slot4pm = findViewById(R.id.slot4pm)
        slot6pm = findViewById(R.id.slot6pm)

        scrollingText = findViewById(R.id.scrollingText)
        threeDCard = findViewById(R.id.threeDCard)
        threeDText = findViewById(R.id.threeDText)
        threeDResult = findViewById(R.id.threeDResult)

        // Start scrolling text animation
        startScrollingAnimation(scrollingText)

        // Calendar icon click handler - navigate to results history
        findViewById<ImageView>(R.id.calendarIcon).setOnClickListener {
            startActivity(Intent(this, ResultHistoryActivity::class.java))
        }

        // Must be created before connectWebSocket, because an update arriving first would reach
        // handleServerUpdate with the lateinit handler unset.
        handler = Handler(Looper.getMainLooper())

        // Connect to server
        connectWebSocket()
    }

    private fun connectWebSocket() {
        // A read timeout of 0 disables it, so a quiet but open socket is not dropped; the 30 s
        // ping keeps it alive between updates.
        client = OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .pingInterval(30, TimeUnit.SECONDS)
            .build()

        val request = Request.Builder()
            .url(ServerConfig.WS_URL)
            .build()

        // OkHttp calls these listener methods on its own thread, not the main thread, so view work
        // is moved with runOnUiThread.
        webSocket = client?.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                Log.d(TAG, "WebSocket connected")
                isServerConnected = true
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                try {
                    val json = JSONObject(text)
                    // optString gives an empty string for a missing type, so such messages and any
                    // other type are ignored; a missing data object makes getJSONObject throw,
                    // which lands in the catch below.
                    if (json.optString("type") == "update") {
                        val data = json.getJSONObject("data")
                        runOnUiThread {
                            handleServerUpdate(data)
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing message: ${e.message}")
                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // Answering the server's close with the normal code 1000 completes the handshake,
                // after which onClosed runs and schedules a retry.
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                isServerConnected = false
                scheduleReconnect()
            }

            // Also runs when the first connect fails, so an unreachable server is retried every
            // five seconds.
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                isServerConnected = false
                scheduleReconnect()
            }
        })
    }

    /**
     * Runs on the main thread. isResultFixed is checked before isLive, so an update with both true
     * is shown as a fixed green result without animation.
     */
    private fun handleServerUpdate(data: JSONObject) {
        // Extract isLive and isResultFixed flags
        val isLive = data.optBoolean("isLive", false)
        val isResultFixed = data.optBoolean("isResultFixed", false)
        val newNumber = data.optString("mainNumber", "00")
        val newSetValue = data.optString("setValue", "0.00")
        val newValueValue = data.optString("valueValue", "0.00")
        // An empty time leaves the previous updatedTime text in place in every branch.
        val newTime = data.optString("updatedTime", "")

        // Handle different states
        when {
            // GREEN - Result is fixed
            isResultFixed -> {
                // Drops a live update's pending swap, so it cannot write its older values over these.
                handler.removeCallbacksAndMessages(null)
                mainNumber.text = newNumber
                mainNumber.setTextColor(greenColor)
                setValue.text = newSetValue
                valueValue.text = newValueValue
                if (newTime.isNotEmpty()) {
                    updatedTime.text = "✓ Updated : $newTime"
                    updatedTime.setTextColor(greenColor)
                }
            }

            // WHITE WITH ANIMATION - Slot is live
            isLive -> {
                // Force white text during animation!
                mainNumber.setTextColor(whiteColor)
                // Colours change at once, while the texts only change about 300 ms later in the
                // delayed swap.
                updatedTime.setTextColor(blackColor)
                updateWithAnimation(newNumber, newSetValue, newValueValue, newTime)
            }

            // WHITE NO ANIMATION - Normal state
            else -> {
                // A normal update also cancels a pending live swap, so older animated values
                // cannot overwrite these.
                handler.removeCallbacksAndMessages(null)
                mainNumber.text = newNumber
                mainNumber.setTextColor(whiteColor)
                setValue.text = newSetValue
                valueValue.text = newValueValue
                // Keep black color for normal time
                updatedTime.setTextColor(blackColor)
                if (newTime.isNotEmpty()) {
                    updatedTime.text = "Updated : $newTime"
                }
            }
        }

        // Update slot times - always show all slots
        val slots = data.optJSONObject("displayedResults")
        // Without displayedResults the old slot texts stay; a single missing key shows "?" for
        // that slot.
        if (slots != null) {
            slot8am.text = slots.optString("8:00 AM", "?")
            slot10am.text = slots.optString("10:00 AM", "?")
            slot12pm.text = slots.optString("12:00 PM", "?")
            slot2pm.text = slots.optString("2:00 PM", "?")
            slot4pm.text = slots.optString("4:00 PM", "?")
            slot6pm.text = slots.optString("6:00 PM", "?")
        }

        // Update scrolling message only if not empty
        val sentMessage = data.optString("sentMessage", "")
        // An empty or absent message keeps the current marquee text.
        if (sentMessage.isNotEmpty()) {
            scrollingText.text = sentMessage
        }

        // ONLY SHOW ONCE - Never show again after first view
        val notiMessage = data.optString("notiMessage", "")
        // notiShown lives on this activity instance, so a new instance starts with it false and
        // can show the popup again.
        if (notiMessage.isNotEmpty() && !notiShown) {
            notiShown = true  // Mark as shown
            showNotiPopup(notiMessage)
        }

        // Update 3D
        val threeD = data.optJSONObject("threeD")
        // Without a threeD object the card keeps its current visibility and texts.
        if (threeD != null) {
            val isThreeDOpen = threeD.optBoolean("isOpen", false)
            val text = threeD.optString("text", "3D(Saturday Only)")
            val result = threeD.optString("result", "")

            if (isThreeDOpen) {
                threeDCard.visibility = android.view.View.VISIBLE
                threeDText.text = text
                // Pad a partial result with asterisks up to three characters
                threeDResult.text = when (result.length) {
                    0 -> "***"
                    // For example a result of "7" is shown as "7**"; a result of three or more
                    // characters is shown unchanged.
                    1 -> "$result**"
                    2 -> "$result*"
                    else -> result
                }
            } else {
                threeDCard.visibility = android.view.View.GONE
            }
        }
    }

    /**
     * Fades the three value views out over 300 ms, swaps their text after a matching 300 ms delay,
     * then fades them back in. The same two animation objects are shared by all three views, and
     * fillAfter on the fade-in keeps them fully opaque afterwards.
     */
    private fun updateWithAnimation(
        number: String,
        setVal: String,
        value: String,
        time: String
    ) {
        // Fade out
        val fadeOut = AlphaAnimation(1f, 0f).apply {
            duration = 300
            fillAfter = false
        }

        // Fade in
        val fadeIn = AlphaAnimation(0f, 1f).apply {
            duration = 300
            fillAfter = true
        }

        mainNumber.startAnimation(fadeOut)
        setValue.startAnimation(fadeOut)
        valueValue.startAnimation(fadeOut)

        // If another live update arrives within 300 ms, both swaps run in posting order and the
        // later values win; a fixed or normal update removes any swap still waiting.
        handler.postDelayed({
            // Update values after fade out
            mainNumber.text = number
            setValue.text = setVal
            valueValue.text = value
            if (time.isNotEmpty()) {
                // Colours are not touched here; the live branch set them before this swap was
                // posted.
                updatedTime.text = "Updated : $time"
            }

            // Fade in
            mainNumber.startAnimation(fadeIn)
            setValue.startAnimation(fadeIn)
            valueValue.startAnimation(fadeIn)
        }, 300)
    }

    // Track if notification has been shown
    private var notiShown = false

    // The open popup and its countdown, released in onDestroy
    private var notiDialog: Dialog? = null
    private var notiTimer: CountDownTimer? = null

    /**
     * Keeps the dialog and its timer in fields so onDestroy can cancel and dismiss them. The
     * countdown is the only thing that closes the dialog.
     */
    private fun showNotiPopup(message: String) {
        // Create dialog
        val dialog = Dialog(this)
        notiDialog = dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_noti_popup)
        // The transparent window background lets the layout's own background show, and the width
        // is stretched to the screen.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // Back presses and outside taps do not close it.
        dialog.setCancelable(false)

        val tvMessage = dialog.findViewById<TextView>(R.id.tvNotiMessage)
        val tvCountdown = dialog.findViewById<TextView>(R.id.tvCountdown)

        tvMessage.text = message

        dialog.show()

        // Set before the first tick so the count reads 5 from the moment the dialog appears.
        tvCountdown.text = "5"

        // 5 second countdown
        notiTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up, so the first tick (5000 ms left, or just under) shows 5. The count
                // then runs 5, 4, 3, 2, 1 before onFinish dismisses the dialog.
                val seconds = (millisUntilFinished + 999) / 1000
                tvCountdown.text = seconds.toString()
            }

            override fun onFinish() {
                // Guards against dismissing a dialog that is no longer showing.
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        }.start()
    }

    /**
     * Called from OkHttp's thread; posting to the main-looper handler makes connectWebSocket run
     * on the main thread. Both checks are made when the delay ends, not when the retry is
     * scheduled.
     */
    private fun scheduleReconnect() {
        reconnectHandler.postDelayed({
            // Do not reconnect once the activity is gone
            if (!isServerConnected && !isDestroyed) {
                connectWebSocket()
            }
        }, RECONNECT_DELAY)
    }

    private fun startScrollingAnimation(textView: TextView) {
        val displayMetrics = android.util.DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // For example, at 1080 px wide the text moves from x = 1080 to x = -1080, which is 2160 px
        // in 8000 ms, about 0.27 px per ms at a constant rate.
        val screenWidth = displayMetrics.widthPixels.toFloat()

        val translate = android.view.animation.TranslateAnimation(
            screenWidth, -screenWidth, 0f, 0f
        ).apply {
            duration = 8000
            repeatCount = android.view.animation.Animation.INFINITE
            repeatMode = android.view.animation.Animation.RESTART
            interpolator = LinearInterpolator()
        }

        textView.startAnimation(translate)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops any pending retry from running after the activity is gone.
        reconnectHandler.removeCallbacksAndMessages(null)

        notiTimer?.cancel()
        // Dismissing the dialog here keeps it from outliving the activity's window.
        notiDialog?.dismiss()

        // Closing later triggers onClosed, which posts a new retry after the handler was cleared;
        // the isDestroyed check in that runnable keeps it from reconnecting.
        webSocket?.close(1000, "Activity destroyed")
    }
}
