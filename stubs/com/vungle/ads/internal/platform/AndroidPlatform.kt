// Stand-in for the Vungle SDK platform (com.vungle:vungle-ads, not served here), with the member the
// merged CallbackDispatcher calls: it keeps the app-set id it is given.
package com.vungle.ads.internal.platform

import com.google.android.gms.appset.AppSetIdInfo

class AndroidPlatform {
    var appSetId: String? = null

    companion object {
        fun b(x: AndroidPlatform, info: AppSetIdInfo) {
            x.appSetId = info.id
        }
    }
}
