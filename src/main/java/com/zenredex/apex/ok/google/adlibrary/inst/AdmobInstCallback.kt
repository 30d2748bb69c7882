/*
 * Relays AdMob full-screen events for one interstitial to the ShowAdListener held in the
 * AdInstShower, and keeps shared limit state up to date. When the ad shows, it stamps
 * AdLimitConfig.lastShownAt if the config limits show time, queues two ShowTask jobs on Async and
 * counts the show for this placement and ad type in AdLimitCounter. Dismissal marks
 * AdActivityManager closed. Every handler that reads shower.config needs it set before the ad is
 * shown.
 */
package com.zenredex.apex.ok.google.adlibrary.inst

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.zenredex.apex.ok.google.adlibrary.async.Async
import com.zenredex.apex.ok.google.adlibrary.base.listener.LolShowError
import com.zenredex.apex.ok.google.adlibrary.bean.AdType
import com.zenredex.apex.ok.google.adlibrary.config.AdConfig
import com.zenredex.apex.ok.google.adlibrary.config.AdLimitConfig
import com.zenredex.apex.ok.google.adlibrary.config.AdLimitCounter
import com.zenredex.apex.ok.google.adlibrary.utils.AdActivityManager

/**
 * Callback for AdMob inst — fullscreen
 */
class AdmobInstCallback(
    private val shower: AdInstShower,
    private val cache: InstAdCache
) : FullScreenContentCallback() {

    override fun onAdImpression() {
        super.onAdImpression()
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        // Record lastShownAt
        if (shower.config.limitShowTime) {
            AdLimitConfig.lastShownAt = System.currentTimeMillis()
        }
        // The listener hears onShow before the background jobs are queued and before the show is
        // counted.
        shower.callback?.onShow()
        Async.submit(ShowTask(shower, cache, 1))
        Async.submit(ShowTask(shower, cache, 0))
        // Record limit after show
        AdLimitCounter.record(shower.placementId, cache.adType)
    }

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        shower.callback?.onClose()
        AdActivityManager.get().isClosed=true
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        // A failure to show skips lastShownAt and the counter, so a failed attempt never counts as
        // a show.
        val exception = LolShowError.create(AdType.ADMOB_INST, adError, shower.placementId)
        shower.callback?.onError(exception)
    }

    override fun onAdClicked() {
        super.onAdClicked()
        shower.callback?.onClick()
        // Handle post-click action
        if (shower.config.afterClickFor(cache.adType) == AdConfig.AfterClick.CLOSE) {
            // Runs only when the config's after-click rule for this cache's ad type is CLOSE,
            // right after the listener's onClick.
            AdActivityManager.get().close()
        }
    }
}
