package com.zenredex.apex.ok.google.adlibrary.inst

import com.zenredex.apex.ok.google.adlibrary.LoLAds

/**
 * Follow-up of a shown interstitial, queued by its callback. Kind 1 drops the shown ad from the
 * cache (an ad shows once); kind 0 starts loading a replacement for the placement.
 */
class ShowTask(
    private val shower: AdInstShower,
    private val cache: InstAdCache,
    private val kind: Int,
) : Runnable {
    override fun run() {
        val placementId = shower.placementId ?: return
        if (kind == 1) {
            @Suppress("UNCHECKED_CAST")
            (shower.cacheMap as? MutableMap<String, InstAdCache>)?.remove(placementId, cache)
        } else {
            shower.activity?.let { LoLAds.load(it, placementId, null) }
        }
    }
}
