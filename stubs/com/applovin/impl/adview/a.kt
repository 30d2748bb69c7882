// Stand-in for an AppLovin SDK internal ad view class (com.applovin:applovin-sdk, not served here),
// with the members the merged runnables in app/callbacks call. They do no SDK work.
package com.applovin.impl.adview

import android.view.MotionEvent
import android.webkit.WebView
import com.applovin.sdk.AppLovinAd

class a {
    companion object {
        fun a(x: a, event: MotionEvent) {}
        fun m(x: a, first: String, second: String) {}
        fun n(x: a, ad: AppLovinAd) {}
        fun t(x: a, webView: WebView) {}
    }
}
