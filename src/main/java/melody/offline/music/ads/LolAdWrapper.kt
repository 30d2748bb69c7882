/*
 * Wraps the LoLAds library by placement id. Loads report through LolLoadListener. Shows turn the
 * library's ShowAdListener callbacks into LolShowListener calls and keep isAdShowing up to date.
 * Several alias methods (prepare, loadInterstitialAd, show, showInterstitialAd) and the companion
 * helpers only forward to loadAd, preloadAd or showAd, and one shared instance is created lazily.
 */
package melody.offline.music.ads

import android.app.Activity
import android.view.ViewGroup
import java.util.concurrent.atomic.AtomicBoolean
import com.zenredex.apex.ok.google.adlibrary.LoLAds
import com.zenredex.apex.ok.google.adlibrary.base.listener.LolShowError
import com.zenredex.apex.ok.google.adlibrary.config.AdLimitConfig
import melody.offline.music.sp.AppStore

/**
 * The screens' way to the ad library, by placement id ("inst_splash", "inst_download", ...).
 * Shows keep the interval the remote config gives (key_show_ad_interval_time).
 */
class LolAdWrapper {
    /** True from an ad's show until it is dismissed or fails. */
    val isAdShowing = AtomicBoolean(false)

    interface LolLoadListener {
        fun onAdLoaded()
        fun onAdFailed()
    }

    interface LolShowListener {
        fun onAdShown()
        fun onAdDismissed()
    }

    fun loadAd(activity: Activity, placementId: String, listener: LolLoadListener? = null) {
        // The library's boolean is mapped to exactly one of the two callbacks; with a null
        // listener the result is dropped.
        LoLAds.load(activity, placementId) { loaded ->
            if (loaded) listener?.onAdLoaded() else listener?.onAdFailed()
        }
    }

    /**
     * A preload is a load with no listener, so nobody hears its outcome.
     */
    fun preloadAd(activity: Activity, placementId: String) = loadAd(activity, placementId)

    fun isAdCached(placementId: String): Boolean = LoLAds.isCached(placementId)

    /** The splash screen's show: its placement is the splash ad. */
    fun showAd(activity: Activity, listener: LolShowListener?) = showAd(activity, SPLASH, listener)

    /** Shows the placement's ad; when none can be shown the listener hears onAdDismissed at once. */
    fun showAd(activity: Activity, placementId: String, listener: LolShowListener? = null) {
        // The interval is read from AppStore on every show, so a newly stored value takes effect
        // from the next show. It is written to the global AdLimitConfig and so applies to every
        // placement.
        AdLimitConfig.interval = AppStore(activity).showAdIntervalTime
        val shown = LoLAds.show(activity, placementId, object : ShowAdListener {
            override fun onShow() {
                isAdShowing.set(true)
                listener?.onAdShown()
            }

            override fun onClose() {
                isAdShowing.set(false)
                listener?.onAdDismissed()
            }

            // Clicks leave isAdShowing and the caller's listener untouched.
            override fun onClick() {}

            // An error is reported as a dismissal, so callers follow one path whether the ad
            // closed or failed.
            override fun onError(error: LolShowError) {
                isAdShowing.set(false)
                listener?.onAdDismissed()
            }
        })
        // When the library declines to show, onAdDismissed comes straight from here, so a caller
        // that moves on after a dismissal moves on in this case too.
        if (!shown) listener?.onAdDismissed()
    }

    fun prepare(activity: Activity, placementId: String) = preloadAd(activity, placementId)

    fun show(activity: Activity, placementId: String) = showAd(activity, placementId)

    fun loadInterstitialAd(activity: Activity, placementId: String) = preloadAd(activity, placementId)

    fun showInterstitialAd(activity: Activity, placementId: String) = showAd(activity, placementId)

    fun loadNativeAd(activity: Activity, placementId: String, container: ViewGroup) =
        LoLAds.loadNative(activity, placementId, container)

    companion object {
        const val SPLASH = "inst_splash"

        // SYNCHRONIZED makes the first access from any thread create a single wrapper, so every
        // caller shares one isAdShowing flag.
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LolAdWrapper() }

        fun loadAd(wrapper: LolAdWrapper, activity: Activity, placementId: String) =
            wrapper.loadAd(activity, placementId)

        fun showAd(wrapper: LolAdWrapper, activity: Activity, placementId: String) =
            wrapper.showAd(activity, placementId)
    }
}
