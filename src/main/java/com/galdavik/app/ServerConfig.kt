package com.galdavik.app

object ServerConfig {
    // ── Server configuration ──
    const val SERVER_IP   = "203.0.113.10"
    const val SERVER_PORT = 3000

    val BASE_URL  get() = "http://$SERVER_IP:$SERVER_PORT"
    val WS_URL    get() = "ws://$SERVER_IP:$SERVER_PORT"
}
