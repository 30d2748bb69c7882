/*
 * Relays AdMob events for one app-open ad to the ShowAdListener in the AdInstShower. Unlike the
 * interstitial callback, a show only notifies the listener and counts the show in AdLimitCounter.
 * It does not stamp lastShownAt or queue tasks, and dismissal leaves AdActivityManager's closed
 * flag untouched.
 */
package com.zenredex.apex.ok.google.adlibrary.inst

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.zenredex.apex.ok.google.adlibrary.base.listener.LolShowError
import com.zenredex.apex.ok.google.adlibrary.bean.AdType
import com.zenredex.apex.ok.google.adlibrary.config.AdConfig
import com.zenredex.apex.ok.google.adlibrary.config.AdLimitCounter
import com.zenredex.apex.ok.google.adlibrary.utils.AdActivityManager

/**
 * Callback for AdMob App Open — fullscreen
 */
class AdmobOpenAdCallback(
    private val shower: AdInstShower,
    private val cache: InstAdCache
) : FullScreenContentCallback() {

    override fun onAdImpression() {
        super.onAdImpression()
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        shower.callback?.onShow()
        // Record limit after show
        AdLimitCounter.record(shower.placementId, cache.adType)
    }

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        shower.callback?.onClose()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        // Errors are always tagged ADMOB_OPEN, together with the placement id, whatever the
        // cache's type.
        val exception = LolShowError.create(AdType.ADMOB_OPEN, adError, shower.placementId)
        shower.callback?.onError(exception)
    }

    override fun onAdClicked() {
        super.onAdClicked()
        shower.callback?.onClick()
        // Handle post-click action
        if (shower.config.afterClickFor(cache.adType) == AdConfig.AfterClick.CLOSE) {
            // Runs only when the config's after-click rule for this cache's ad type is CLOSE; the
            // listener's onClick has already fired.
            AdActivityManager.get().close()
        }
    }
}
