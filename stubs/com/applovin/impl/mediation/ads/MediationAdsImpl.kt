// Stand-in for AppLovin SDK mediated-ad internals (com.applovin:applovin-sdk, not served here), with
// the members the merged runnables in app/callbacks call. No SDK work here.
package com.applovin.impl.mediation.ads

import com.applovin.mediation.MaxError

class a { class a_2 }

class MaxAdViewImpl {
    companion object { fun b(x: MaxAdViewImpl, listener: a.a_2, ad: com.applovin.impl.mediation.d.b) {} }
}

class MaxFullscreenAdImpl {
    class b { companion object { fun a(x: b, adUnitId: String, error: MaxError) {} } }
}
