/*
 * Wraps one loaded full-screen ad object with its ad type and the moment it was wrapped, and
 * answers whether it can still be shown. isAvailable combines an age limit chosen by type with a
 * readiness check. AdMob ads count as loaded if they cast to the expected class, while MAX ads are
 * asked isReady.
 */
package com.zenredex.apex.ok.google.adlibrary.inst

import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.zenredex.apex.ok.google.adlibrary.bean.AdType

/**
 * A loaded ad, with the time it loaded
 */
class InstAdCache(
    @JvmField val adType: AdType,
    @JvmField val ad: Any,
    placementId: String?,
) {
    /**
     * Stamped at construction, so age is measured from when the cache is built, not from when the
     * network load finished.
     */
    @JvmField
    val loadedAt: Long = System.currentTimeMillis()

    /**
     * An open ad stays valid for 4 hours, an interstitial for 1 hour
     */
    val isAvailable: Boolean
        get() {
            val ad = this.ad

            val isFresh = if (this.adType == AdType.ADMOB_OPEN || this.adType == AdType.MAX_OPEN) {
                // The limits are 14,400,000 ms and 3,600,000 ms. An ad checked two hours after
                // loading is still fresh as ADMOB_OPEN or MAX_OPEN but stale as an interstitial.
                System.currentTimeMillis() - this.loadedAt < 240 * 60 * 1000L
            } else {
                System.currentTimeMillis() - this.loadedAt < 60 * 60 * 1000L
            }
            when (this.adType) {
                AdType.ADMOB_INST -> {
                    // A wrong-typed object makes the cast throw; the exception is caught and
                    // reported as not loaded.
                    val isLoaded = try {
                        val adUnitId: String = (ad as InterstitialAd).adUnitId
                        true
                    } catch (e: Exception) {
                        false
                    }
                    return isLoaded && isFresh
                }

                AdType.MAX_INST -> {
                    // There is no try here, so for MAX types the ad must be the matching MAX class
                    // or the getter throws.
                    val maxAd = ad as MaxInterstitialAd
                    val isReady = maxAd.isReady
                    val adUnitId: String = maxAd.adUnitId
                    return isReady && isFresh
                }

                AdType.ADMOB_OPEN -> {
                    val isLoaded = try {
                        val adUnitId: String = (ad as AppOpenAd).adUnitId
                        true
                    } catch (e: Exception) {
                        false
                    }
                    return isLoaded && isFresh
                }

                AdType.MAX_OPEN -> {
                    val maxAd = ad as MaxAppOpenAd
                    val isReady = maxAd.isReady
                    val adUnitId: String = maxAd.adUnitId
                    return isReady && isFresh
                }

                else -> {
                    // Any other ad type is never available.
                    return false
                }
            }
        }
}
