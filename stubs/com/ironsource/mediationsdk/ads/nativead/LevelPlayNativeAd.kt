// Stand-in for the ironSource SDK's native ad (not served here), with the two internal members the
// merged runnables in app/callbacks call. There is no ad network here: both do nothing.
package com.ironsource.mediationsdk.ads.nativead

import com.ironsource.mediationsdk.logger.IronSourceError

class LevelPlayNativeAd {
    companion object {
        @JvmStatic fun c(ad: LevelPlayNativeAd) {}
        @JvmStatic fun e(ad: LevelPlayNativeAd, error: IronSourceError) {}
    }
}
