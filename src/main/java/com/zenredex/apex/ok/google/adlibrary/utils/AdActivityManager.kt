package com.zenredex.apex.ok.google.adlibrary.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Follows the full-screen ad: isClosed is false from the show until the ad is dismissed; an
 * activity that comes up over the host meanwhile is the ad's, and close() finishes it.
 */
class AdActivityManager private constructor() : Application.ActivityLifecycleCallbacks {
    @Volatile var isClosed = true
    private var host: WeakReference<Activity>? = null
    private var adActivity: WeakReference<Activity>? = null

    fun opened(host: Activity) {
        this.host = WeakReference(host)
        adActivity = null
        isClosed = false
    }

    fun close() {
        adActivity?.get()?.finish()
        adActivity = null
        isClosed = true
    }

    override fun onActivityResumed(activity: Activity) {
        if (!isClosed && activity !== host?.get()) adActivity = WeakReference(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private val manager = AdActivityManager()

        @JvmStatic
        fun get(): AdActivityManager = manager
    }
}
