// Stand-in for the ironSource SDK's interstitial ad loader (not served here), as ads/AdLoadTask calls it.
// There is no ad network on this machine: loading an ad source does nothing.
package com.unity3d.ironsourceads.interstitial

import com.ironsource.bm

class InterstitialAdLoader {
    companion object {
        @JvmStatic fun b(adSource: bm?) {}
    }
}
