/*
 * Relays AppLovin MAX events for one app-open ad to the ShowAdListener in the AdInstShower. It
 * touches no shared limit state: a display records nothing in AdLimitCounter or lastShownAt, and
 * hiding leaves AdActivityManager's closed flag alone. Only a click can close the ad activity,
 * under the config's after-click rule.
 */
package com.zenredex.apex.ok.google.adlibrary.inst

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.zenredex.apex.ok.google.adlibrary.base.listener.LolShowError
import com.zenredex.apex.ok.google.adlibrary.bean.AdType
import com.zenredex.apex.ok.google.adlibrary.config.AdConfig
import com.zenredex.apex.ok.google.adlibrary.utils.AdActivityManager

/**
 * Callback for MAX app open — fullscreen
 */
class MaxOpenAdCallback(
    private val shower: AdInstShower,
    private val cache: InstAdCache
) : MaxAdListener {

    override fun onAdLoaded(ad: MaxAd) {}

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}

    override fun onAdDisplayed(ad: MaxAd) {
        shower.callback?.onShow()
    }

    override fun onAdHidden(ad: MaxAd) {
        shower.callback?.onClose()
    }

    override fun onAdClicked(ad: MaxAd) {
        shower.callback?.onClick()
        // Handle post-click action
        if (shower.config.afterClickFor(cache.adType) == AdConfig.AfterClick.CLOSE) {
            AdActivityManager.get().close()
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        val exception = LolShowError.create(AdType.MAX_OPEN, error, shower.placementId)
        // The listener receives the error tagged MAX_OPEN along with the placement id.
        shower.callback?.onError(exception)
    }
}
