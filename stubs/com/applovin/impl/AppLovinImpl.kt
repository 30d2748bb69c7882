// Stand-in for AppLovin SDK internals (com.applovin:applovin-sdk, not served here; obfuscated names):
// only the classes and members the merged dispatchers in app/callbacks call, under the names they
// use. No AppLovin SDK runs here, so these members do no SDK work.
package com.applovin.impl

import android.app.Activity
import android.view.View
import androidx.browser.customtabs.CustomTabsSession
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdReviewListener
import com.applovin.sdk.AppLovinPostbackListener
import java.util.concurrent.Executor

class r0
class u4
class y1
class y4
class t4 { class a }
class b1 {
    companion object {
        fun a(x: b1, ad: com.applovin.impl.sdk.ad.b, session: CustomTabsSession) {}
        fun b(x: b1, urls: List<*>, session: CustomTabsSession) {}
    }
}
class b4 { companion object { fun r(x: b4, show: Boolean) {} } }
class b8 {
    companion object {
        fun e(x: b8, request: com.applovin.impl.sdk.network.e, listener: AppLovinPostbackListener) {}
    }
}
class g5 { companion object { fun e(x: g5, u: u4, a: t4.a) {} } }
class j4 {
    class b
    companion object { fun d(x: j4, executor: Executor, b: b) {} }
}
class l2 { companion object { fun B(listener: MaxAdReviewListener, creativeId: String, ad: MaxAd) {} } }
class v0 { companion object { fun b(x: v0, r: r0, activity: Activity) {} } }
class v3 {
    companion object {
        fun b(x: v3, view: View, views: List<*>) {}
        fun c(x: v3, url: String, then: Runnable) {}
    }
}
class z1 { companion object { fun b(x: z1, y: y1, list: List<*>) {} } }
