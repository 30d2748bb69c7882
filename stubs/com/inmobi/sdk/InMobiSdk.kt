// Stand-in for the InMobi SDK entry point (com.inmobi:inmobi-ads, not served here), with the one
// internal member the merged runnables in app/callbacks call. The SDK is never started here.
package com.inmobi.sdk

interface SdkInitializationListener

class InMobiSdk {
    companion object {
        fun c(listener: SdkInitializationListener, message: String) {}
    }
}
