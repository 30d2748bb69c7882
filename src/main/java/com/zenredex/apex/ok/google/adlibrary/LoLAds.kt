/*
 * Load walks the flattened waterfall one unit at a time on the main-thread handler, racing each
 * unit against its own timeout; the first unit whose ad loads in time fills cacheMap and
 * loadedConfigs, which show reads. init has to run first, since it sets the context, the limit
 * counter's preferences and the activity tracker that show uses. Only sections is locked; the
 * other maps are plain and shared by load, the SDK callbacks and show. Native ads bypass the cache
 * and go straight into a container.
 */
package com.zenredex.apex.ok.google.adlibrary

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAdView
import com.zenredex.apex.ok.google.adlibrary.bean.AdType
import com.zenredex.apex.ok.google.adlibrary.config.AdConfig
import com.zenredex.apex.ok.google.adlibrary.config.AdLimitConfig
import com.zenredex.apex.ok.google.adlibrary.config.AdLimitCounter
import com.zenredex.apex.ok.google.adlibrary.inst.AdInstShower
import com.zenredex.apex.ok.google.adlibrary.inst.InstAdCache
import com.zenredex.apex.ok.google.adlibrary.inst.LOLAdsInstDispatcher
import com.zenredex.apex.ok.google.adlibrary.utils.AdActivityManager
import com.zenredex.apex.ok.google.adlibrary.utils.ResourceUtil
import melody.offline.music.ads.ShowAdListener
import org.json.JSONException
import org.json.JSONObject

/**
 * The ad library. The ad config (a JSON object) holds "AD_SHOW_LIMIT" (AdLimitCounter) and one
 * section per placement, named "<app>_<placementId>", whose "data" list of AdConfig entries is the
 * waterfall: load tries each entry's ad units in turn and caches the first ad that loads; show
 * shows the cached ad under the limits.
 */
object LoLAds {
    private const val TAG = "LoLAds"
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Placement id to its waterfall entries, replaced as a whole under its own lock by
     * configAdSections.
     */
    private val sections = HashMap<String, List<AdConfig>>()
    /**
     * Placement id to the callbacks waiting on a load; a present key is what marks the placement
     * as loading.
     */
    private val loading = HashMap<String, MutableList<((Boolean) -> Unit)?>>()
    private val loadedConfigs = HashMap<String, AdConfig>()
    private val dispatcher = LOLAdsInstDispatcher()
    val cacheMap = HashMap<String, InstAdCache>()

    fun init(context: Context, adJson: String) {
        val app = context.applicationContext as Application
        ResourceUtil.context = app
        AdLimitCounter.init(app)
        app.registerActivityLifecycleCallbacks(AdActivityManager.get())
        configAdSections(adJson)
    }

    /** Takes a new ad config; an unreadable one leaves the sections as they were. */
    fun configAdSections(json: String) {
        try {
            val root = JSONObject(json)
            val parsed = HashMap<String, List<AdConfig>>()
            for (key in root.keys()) {
                val data = root.optJSONObject(key)?.optJSONArray("data") ?: continue
                // Keys are cut after the first underscore: "melody_home" becomes "home", and a key
                // with no underscore stays whole. A non-object element makes getJSONObject throw,
                // dropping the whole new config.
                parsed[key.substringAfter('_')] = (0 until data.length()).map { AdConfig(data.getJSONObject(it)) }
            }
            AdLimitCounter.configure(root.optJSONObject("AD_SHOW_LIMIT"))
            synchronized(sections) {
                sections.clear()
                sections.putAll(parsed)
            }
        } catch (e: JSONException) {
            Log.w(TAG, "ad config not read: $e")
        }
    }

    /**
     * Pairs each unit with its entry in waterfall order: entries A [u1, u2] and B [u3] give
     * (A,u1), (A,u2), (B,u3). Units of a type at its daily limit are dropped.
     */
    private fun units(placementId: String): List<Pair<AdConfig, Pair<AdType, String>>> =
        synchronized(sections) { sections[placementId].orEmpty() }
            .flatMap { config -> config.units.map { config to it } }
            .filter { !AdLimitCounter.isLimited(it.second.first) }

    fun isCached(placementId: String): Boolean = cacheMap[placementId]?.isAvailable == true

    /** Loads a full-screen ad for the placement unless one is cached or loading; then done(loaded). */
    fun load(context: Context, placementId: String, done: ((Boolean) -> Unit)?) {
        // A cached ad answers at once, on the caller's thread, without a new request.
        if (isCached(placementId)) {
            done?.invoke(true)
            return
        }
        loading[placementId]?.let {
            it.add(done)
            return
        }
        loading[placementId] = mutableListOf(done)
        // Native units are left out here; they go through loadNative. An empty list reaches
        // loadNext, which answers false at once.
        loadNext(context, placementId, units(placementId).filter { it.second.first != AdType.ADMOB_NATIVE }, 0)
    }

    private fun loadNext(context: Context, placementId: String, units: List<Pair<AdConfig, Pair<AdType, String>>>, i: Int) {
        // Past the last unit every waiter hears false, and removing the key lets the next load
        // start over.
        if (i >= units.size) {
            loading.remove(placementId)?.forEach { it?.invoke(false) }
            return
        }
        val (config, unit) = units[i]
        val (type, id) = unit
        // Whichever comes first, the timeout or the SDK result, sets this; the other is then
        // ignored, so an ad that arrives after its timeout is never cached.
        var finished = false
        val timeout = Runnable {
            finished = true
            loadNext(context, placementId, units, i + 1)
        }
        val result: (Any?) -> Unit = { ad ->
            if (!finished) {
                finished = true
                handler.removeCallbacks(timeout)
                if (ad == null) {
                    loadNext(context, placementId, units, i + 1)
                } else {
                    cacheMap[placementId] = InstAdCache(type, ad, placementId)
                    loadedConfigs[placementId] = config
                    // The key is removed before the waiters run, so a waiter that calls load again
                    // finds the cached ad.
                    loading.remove(placementId)?.forEach { it?.invoke(true) }
                }
            }
        }
        // The timeout is per unit: with the default 15000 ms and three units that all hang,
        // waiters hear false after about 45 s.
        handler.postDelayed(timeout, config.timeout)
        when (type) {
            AdType.ADMOB_INST -> InterstitialAd.load(context, id, AdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) = result(ad)
                    override fun onAdFailedToLoad(error: LoadAdError) = result(null)
                })
            AdType.ADMOB_OPEN -> AppOpenAd.load(context, id, AdRequest.Builder().build(),
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) = result(ad)
                    override fun onAdFailedToLoad(error: LoadAdError) = result(null)
                })
            AdType.MAX_INST -> MaxInterstitialAd(id, context).let { it.setListener(MaxLoadListener(it, result)); it.loadAd() }
            AdType.MAX_OPEN -> MaxAppOpenAd(id, context).let { it.setListener(MaxLoadListener(it, result)); it.loadAd() }
            AdType.ADMOB_NATIVE -> result(null)
        }
    }

    /**
     * Hands the loader object to the result, not the MaxAd, because the loader is what later shows
     * the ad.
     */
    private class MaxLoadListener(private val ad: Any, private val result: (Any?) -> Unit) : MaxAdListener {
        override fun onAdLoaded(ad: MaxAd) = result(this.ad)
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) = result(null)
        override fun onAdDisplayed(ad: MaxAd) {}
        override fun onAdHidden(ad: MaxAd) {}
        override fun onAdClicked(ad: MaxAd) {}
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
    }

    /**
     * Shows the placement's cached ad when its type is under its daily limit and, if its config
     * asks, the global interval has passed; false when nothing is shown (the callback hears nothing).
     */
    fun show(activity: Activity, placementId: String, callback: ShowAdListener?): Boolean {
        val cache = cacheMap[placementId] ?: return false
        val config = loadedConfigs[placementId] ?: return false
        // Checked again at show time, since the daily limit may have been reached after the ad
        // loaded.
        if (!cache.isAvailable || AdLimitCounter.isLimited(cache.adType)) return false
        // With interval 60000, lastShownAt 100000 and now 130000, only 30000 ms have passed, so
        // nothing is shown.
        if (config.limitShowTime && !AdLimitConfig.allows(System.currentTimeMillis())) return false
        val shower = AdInstShower()
        shower.config = config
        shower.cacheMap = cacheMap
        shower.callback = callback
        shower.activity = activity
        shower.placementId = placementId
        // Open ads queue no ShowTask, so they leave the cache here.
        if (cache.adType == AdType.ADMOB_OPEN || cache.adType == AdType.MAX_OPEN) cacheMap.remove(placementId)
        // Comes before the dispatch, so the ad activity that resumes over the host is recorded.
        AdActivityManager.get().opened(activity)
        dispatcher.show(shower, cache)
        return true
    }

    /** Loads a native ad for the placement and puts it, as its headline, into the container. */
    fun loadNative(activity: Activity, placementId: String, container: ViewGroup) {
        // Only AdMob native unit ids, in waterfall order; if native ads hit their daily limit the
        // list is empty and nothing loads.
        val ids = units(placementId).map { it.second }.filter { it.first == AdType.ADMOB_NATIVE }.map { it.second }
        loadNative(activity, placementId, container, ids, 0)
    }

    /**
     * Tries ids in order, moving on only when one fails; past the last id it stops quietly and the
     * container keeps its views.
     */
    private fun loadNative(activity: Activity, placementId: String, container: ViewGroup, ids: List<String>, i: Int) {
        if (i >= ids.size) return
        AdLoader.Builder(activity, ids[i])
            .forNativeAd { ad ->
                if (activity.isDestroyed) {
                    ad.destroy()
                } else {
                    val view = NativeAdView(activity)
                    val headline = TextView(activity)
                    headline.text = ad.headline
                    view.addView(headline)
                    view.setHeadlineView(headline)
                    view.setNativeAd(ad)
                    container.removeAllViews()
                    container.addView(view)
                    // A native ad counts toward its daily limit as soon as it is put in view.
                    AdLimitCounter.record(placementId, AdType.ADMOB_NATIVE)
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) = loadNative(activity, placementId, container, ids, i + 1)
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
