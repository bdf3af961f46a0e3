// Stand-in for the results server that the app talks to (the real one can't be had here).
// Built on okhttp's mockwebserver: GET /api/history, /api/demo2d, /api/3d-history and
// /api/demo3d answer the latest list given of that kind ([] before any), and a WebSocket at /
// gets the latest `update` on connecting, then every message given. Messages are lines of JSON
// {"type": ..., "data": ...}: on standard input when run as a program, through send() in tests.
package com.galdavik.stubs

import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject

class ResultsServer(port: Int) : AutoCloseable {
    private val lists = mapOf(
        "/api/history" to "historyUpdate",
        "/api/demo2d" to "demo2dUpdate",
        "/api/3d-history" to "threeDHistoryUpdate",
        "/api/demo3d" to "demo3dUpdate"
    )
    private val latest = ConcurrentHashMap<String, JSONObject>()  // type -> whole message
    private val sockets = CopyOnWriteArrayList<WebSocket>()
    val mock = MockWebServer()
    val port get() = mock.port
    val openSockets get() = sockets.size

    private val listener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets.add(webSocket)
            latest["update"]?.let { webSocket.send(it.toString()) }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            sockets.remove(webSocket)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            sockets.remove(webSocket)
        }
    }

    init {
        mock.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path
                if (path == "/" && request.getHeader("Upgrade") == "websocket") {
                    return MockResponse().withWebSocketUpgrade(listener)
                }
                val type = lists[path] ?: return MockResponse().setResponseCode(404)
                val body = latest[type]?.get("data")?.toString() ?: "[]"
                return MockResponse().setHeader("Content-Type", "application/json").setBody(body)
            }
        }
        mock.start(InetAddress.getByName("127.0.0.1"), port)
    }

    /** Takes one message line: keeps it as the latest of its type and pushes it to every socket. */
    fun send(line: String) {
        val message = JSONObject(line)
        latest[message.getString("type")] = message
        sockets.forEach { it.send(line) }
    }

    /** Closes every socket from the server's side, then stops serving. */
    override fun close() {
        sockets.forEach { it.close(1001, "Server stopped") }
        mock.shutdown()
    }
}

/** Serves on 127.0.0.1 at the port given (3000 by default), fed from standard input. */
fun main(args: Array<String>) {
    val server = ResultsServer(args.firstOrNull()?.toInt() ?: 3000)
    println("Results server on ${server.mock.url("/")}")
    generateSequence(::readLine).filter { it.isNotBlank() }.forEach(server::send)
    Thread.currentThread().join()
}
