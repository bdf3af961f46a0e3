package com.galdavik.app

object ServerConfig {
    // ── Server configuration ──
    // The defaults; the system properties galdavik.server.host and galdavik.server.port override them.
    const val SERVER_IP   = "203.0.113.10"
    const val SERVER_PORT = 3000

    private val host get() = System.getProperty("galdavik.server.host", SERVER_IP)
    private val port get() = System.getProperty("galdavik.server.port", SERVER_PORT.toString())

    val BASE_URL  get() = "http://$host:$port"
    val WS_URL    get() = "ws://$host:$port"
}
