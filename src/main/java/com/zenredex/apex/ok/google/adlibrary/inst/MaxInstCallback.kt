/*
 * Relays AppLovin MAX events for one interstitial to the ShowAdListener in the AdInstShower. It
 * does the same shared bookkeeping as the AdMob interstitial callback. A display stamps
 * lastShownAt when show time is limited, queues two ShowTask jobs and counts the placement in
 * AdLimitCounter. Hiding the ad marks AdActivityManager closed.
 */
package com.zenredex.apex.ok.google.adlibrary.inst

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.zenredex.apex.ok.google.adlibrary.async.Async
import com.zenredex.apex.ok.google.adlibrary.base.listener.LolShowError
import com.zenredex.apex.ok.google.adlibrary.bean.AdType
import com.zenredex.apex.ok.google.adlibrary.config.AdConfig
import com.zenredex.apex.ok.google.adlibrary.config.AdLimitConfig
import com.zenredex.apex.ok.google.adlibrary.config.AdLimitCounter
import com.zenredex.apex.ok.google.adlibrary.utils.AdActivityManager

/**
 * Callback for MAX interstitial — fullscreen
 */
class MaxInstCallback(
    private val shower: AdInstShower,
    private val cache: InstAdCache
) : MaxAdListener {

    /**
     * Load events are ignored; the dispatcher sets this listener just before showAd.
     */
    override fun onAdLoaded(ad: MaxAd) {}

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}

    override fun onAdDisplayed(ad: MaxAd) {
        // Record lastShownAt
        if (shower.config.limitShowTime) {
            AdLimitConfig.lastShownAt = System.currentTimeMillis()
        }
        shower.callback?.onShow()
        Async.submit(ShowTask(shower, cache, 1))
        Async.submit(ShowTask(shower, cache, 0))
        // Record limit after show
        AdLimitCounter.record(shower.placementId, cache.adType)
    }

    override fun onAdHidden(ad: MaxAd) {
        shower.callback?.onClose()
        AdActivityManager.get().isClosed=true
    }

    override fun onAdClicked(ad: MaxAd) {
        shower.callback?.onClick()
        // Handle post-click action
        if (shower.config.afterClickFor(cache.adType) == AdConfig.AfterClick.CLOSE) {
            // Closes the ad activity right after a click when the after-click rule for this ad
            // type is CLOSE.
            AdActivityManager.get().close()
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        // A display failure reaches the listener as a LolShowError tagged MAX_INST and counts
        // nothing.
        val exception = LolShowError.create(AdType.MAX_INST, error, shower.placementId)
        shower.callback?.onError(exception)
    }
}
