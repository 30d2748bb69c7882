package melody.offline.music.util

import android.util.Log

/** The app's log lines, under the caller's tag. */
object LogTag {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
