package com.pellezo.update.drainage

import okhttp3.OkHttpClient

/** The update library's HTTP client, shared by its requests. */
class HttpUtil {

    var client: OkHttpClient? = OkHttpClient()

    companion object {
        val instance: HttpUtil by lazy { HttpUtil() }

        /** Setting (system property) naming the update server, scheme://host:port; runs point it at the stand-in. */
        const val SERVER_PROPERTY = "melody.update.url"

        /** The update server's address, from the setting. */
        val server: String get() = System.getProperty(SERVER_PROPERTY) ?: error("$SERVER_PROPERTY is not set")
    }
}
