// Stand-in for Firebase Remote Config internals (com.google.firebase:firebase-config, not served
// here): the fetch handler, preference client, realtime client and cache client members that the
// merged TaggedCallback and CallbackDispatcher use, under the names they use. A fetch goes through
// the Remote Config stand-in (FirebaseRemoteConfig); the realtime client has no backend here.
package com.google.firebase.remoteconfig.internal

import android.content.SharedPreferences
import com.google.android.gms.common.util.Clock
import com.google.android.gms.common.util.DefaultClock
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.Date

class ConfigContainer

class ConfigSharedPrefsClient(@JvmField val a: SharedPreferences) {
    @JvmField val b = Any()

    /** Records how many realtime retries are left and when the next may start. */
    fun e(retries: Int, backoffEnd: Date) {
        synchronized(b) {
            a.edit().putInt("num_failed_realtime_streams", retries)
                .putLong("realtime_backoff_end_time_in_millis", backoffEnd.time).apply()
        }
    }

    companion object {
        /** The backoff end that means "no backoff". */
        @JvmField val f = Date(-1L)
    }
}

class ConfigFetchHandler(@JvmField val h: ConfigSharedPrefsClient) {
    class FetchResponse(val fetchTime: Date)

    /** Fetches through the Remote Config stand-in and answers with the fetch time. */
    fun b(previous: Task<*>, minimumFetchIntervalSeconds: Long, headers: Map<String, String>): Task<FetchResponse> {
        val fetchTime = Date()
        return FirebaseRemoteConfig.getInstance().fetchAndActivate().continueWith { FetchResponse(fetchTime) }
    }
}

class ConfigCacheClient {
    @JvmField var c: Task<ConfigContainer?>? = null
}

class ConfigRealtimeHttpClient(@JvmField val o: ConfigSharedPrefsClient) {
    @JvmField var b = false
    @JvmField var c = 8
    @JvmField val n: Clock = DefaultClock.getInstance()
    var lastError: FirebaseRemoteConfigServerException? = null
    var retries = 0

    /** Reads the open stream of a connected request. */
    class AutoFetch(private val connection: HttpURLConnection?) {
        fun c() { connection?.inputStream?.use { it.readBytes() } }
    }

    fun j(connection: HttpURLConnection?) = AutoFetch(connection)
    fun k(backoffEnd: Date) = o.e(c, backoffEnd)
    fun h() { retries++ }
    fun g(error: FirebaseRemoteConfigServerException) { lastError = error }

    companion object {
        fun b(connection: HttpURLConnection?) { connection?.disconnect() }
        fun d(statusCode: Int): Boolean = statusCode == 408 || statusCode == 429 || statusCode in 502..504
        fun f(stream: InputStream?): String = stream?.bufferedReader()?.use { it.readText() } ?: ""
    }
}
