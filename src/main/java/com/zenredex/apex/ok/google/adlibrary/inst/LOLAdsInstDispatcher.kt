/*
 * Starts showing a cached full-screen ad. It picks the callback class that matches the ad object's
 * runtime class and installs it before showing, so every later show event reaches the
 * AdInstShower's listener.
 */
package com.zenredex.apex.ok.google.adlibrary.inst

import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * Shows a cached full-screen ad: attaches the callback of its type, then shows it.
 */
class LOLAdsInstDispatcher {
    fun show(shower: AdInstShower, cache: InstAdCache) {
        // Without an activity, nothing is shown and no listener method fires.
        val activity = shower.activity ?: return
        // Dispatch uses the object's class, not cache.adType; an object of any other class is
        // silently ignored.
        when (val ad = cache.ad) {
            is InterstitialAd -> {
                ad.setFullScreenContentCallback(AdmobInstCallback(shower, cache))
                ad.show(activity)
            }
            is AppOpenAd -> {
                ad.setFullScreenContentCallback(AdmobOpenAdCallback(shower, cache))
                ad.show(activity)
            }
            is MaxInterstitialAd -> {
                ad.setListener(MaxInstCallback(shower, cache))
                ad.showAd()
            }
            is MaxAppOpenAd -> {
                ad.setListener(MaxOpenAdCallback(shower, cache))
                ad.showAd()
            }
        }
    }
}
