package com.pellezo.update.drainage

import okhttp3.OkHttpClient

/** The update library's HTTP client, shared by its requests. */
class HttpUtil {

    var client: OkHttpClient? = OkHttpClient()

    companion object {
        val instance: HttpUtil by lazy { HttpUtil() }

        /** System property naming the update server (scheme://host:port). */
        const val SERVER_PROPERTY = "update.server"

        /** The update server's address: the setting, else the stand-in's default place on this machine. */
        val server: String get() = System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:8091")
    }
}
