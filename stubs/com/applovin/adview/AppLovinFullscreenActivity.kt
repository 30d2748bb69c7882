// Stand-in for AppLovin's full-screen ad activity (com.applovin:applovin-sdk, not served here), with
// the one internal member the merged runnables in app/callbacks call. No SDK work here.
package com.applovin.adview

class AppLovinFullscreenActivity {
    companion object { fun b(x: AppLovinFullscreenActivity, delayMillis: Long) {} }
}
