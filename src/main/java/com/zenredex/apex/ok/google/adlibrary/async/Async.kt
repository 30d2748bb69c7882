package com.zenredex.apex.ok.google.adlibrary.async

import android.os.Handler
import android.os.Looper

/** Runs the ad library's follow-up work later, on the main thread, where the ad SDKs are driven. */
object Async {
    private val handler = Handler(Looper.getMainLooper())

    fun submit(task: Runnable) {
        handler.post(task)
    }
}
