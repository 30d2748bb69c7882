package com.zenredex.apex.ok.google.adlibrary.inst

import android.app.Activity
import com.zenredex.apex.ok.google.adlibrary.config.AdConfig
import melody.offline.music.ads.ShowAdListener

/**
 * Carries what showing a full-screen ad needs
 */
class AdInstShower {
    /**
     * config must be set before any callback fires; reading it unset throws.
     */
    lateinit var config: AdConfig
    var cacheMap: HashMap<*, *>? = null
    var callback: ShowAdListener? = null
    var activity: Activity? = null
    var extras: HashMap<*, *>? = null
    var placementId: String? = null
}
