// Stand-in for InMobi SDK internals (com.inmobi:inmobi-ads, not served here; obfuscated names): only
// the classes and members that the merged dispatchers in app/callbacks call, under the names they
// use. The app shows no InMobi ads, so these members do no SDK work.
package com.inmobi.media

import android.content.Context
import android.net.Network
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import org.json.JSONObject

class A0
class B6
class D7
class I_2
class Nd
class Q3
class Ya
class d
class d1
class f5
class i2
class j8
class k_2
class mc
class yd
class c : () -> Unit { override fun invoke() {} }
class C1 { companion object { fun a(x: C1) {} } }
class Ca { companion object { fun a(x: Ca, b6: B6, json: JSONObject) {} } }
class Cd { companion object { fun a(config: AdConfig.WebAssetCacheConfig, x: Cd, context: Context) {} } }
class E1 { companion object { fun a(x: E1) {} } }
class E8 { companion object { fun a(x: E8, view: View?) {} } }
class F_2 { companion object { fun a(x: I_2) {} } }
class I2 { companion object { fun a(list: ArrayList<*>) {} } }
class Mc { companion object { fun a(q0: Q0, x: Mc, status: InMobiAdRequestStatus) {} } }
class P4 { companion object { fun a(q3: Q3) {} } }
class Pc { companion object { fun b(listener: InMobiUnifiedIdInterface, ids: JSONObject, error: Error) {} } }
class Q0 { companion object { fun a(x: Q0, first: Function0<*>, second: Function1<*, *>) {} } }
class Q5 { companion object { fun a(x: Q5, ya: Ya, context: Context) {} } }
class W1 { companion object { fun a(x: W1) {} } }
class Z2 { companion object { fun a(x: Z2) {} } }
class a1 { companion object { fun a(x: a1) {} } }
class a7 { companion object { fun a(x: a7) {} } }
class aa { companion object { fun b(json: JSONObject) {} } }
class b { companion object { fun b(x: b) {} } }
class c0 { companion object { fun a(x: c0) {} } }
class ca { companion object { fun a(context: Context, show: Boolean) {} } }
class cb { companion object { fun a(x: cb) {} } }
class d8 {
    companion object {
        fun a(x: d8, d7: D7, view: View) {}
        fun a(x: d8, j8: j8, parent: ViewGroup) {}
    }
}
class dd { companion object { fun a(x: dd) {} } }
class e0 {
    companion object {
        fun a(block: Function0<Unit>) {}
        fun b(x: d) {}
    }
}
class e1 { companion object { fun a(x: d1, result: Any?) {} } }
class g4 { companion object { fun a(x: g4, view: View?, show: Boolean) {} } }
class ic { companion object { fun c(url: String, headers: Map<String, String>, x: mc) {} } }
class m3 { companion object { fun b(network: Network) {} } }
class n2 { companion object { fun a(webView: WebView) {} } }
class o2 { companion object { fun a(x: i2, o: o2, handler: Handler) {} } }
class r1 { companion object { fun b(x: k_2) {} } }
class u2 { companion object { fun a(x: i2, f: f5) {} } }
class v1 { companion object { fun a(x: v1) {} } }
class v8 { companion object { fun A(x: v8, show: Boolean) {} } }
class w4 { companion object { fun a(x: w4) {} } }
class x2 {
    companion object {
        fun a(x: x2, view: View?) {}
        fun a(x: x2, parent: ViewGroup, nd: Nd) {}
    }
}
class xd { companion object { fun a(x: yd) {} } }
class z0 { companion object { fun a(x: A0) {} } }
