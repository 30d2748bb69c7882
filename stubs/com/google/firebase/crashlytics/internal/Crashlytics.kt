// Stand-in for Firebase Crashlytics internals (com.google.firebase:firebase-crashlytics, not served
// here): the members the merged CallbackDispatcher reads and calls. The logger writes to the Android
// log; the deferred proxy holds the native component once it is available.
package com.google.firebase.crashlytics.internal

import android.util.Log
import java.util.concurrent.atomic.AtomicReference

interface CrashlyticsNativeComponent

interface CrashlyticsRemoteConfigListener

class CrashlyticsNativeComponentDeferredProxy {
    val b = AtomicReference<CrashlyticsNativeComponent?>()
}

class Logger(private val tag: String) {
    fun b(message: String, error: Throwable?) {
        Log.d(tag, message, error)
    }

    companion object {
        @JvmField val a = Logger("FirebaseCrashlytics")
    }
}
