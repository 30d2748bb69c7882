package melody.offline.music.ads

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zenredex.apex.ok.google.adlibrary.LoLAds
import com.zenredex.apex.ok.google.adlibrary.config.AdLimitConfig
import java.io.File
import melody.offline.music.firebase.RemoteConfig
import melody.offline.music.sp.AppStore
import melody.offline.music.util.AnalysisUtil
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Callbacks append here in the order they fire, so a test can compare the whole sequence with
     * one assertion.
     */
    private val events = mutableListOf<String>()
    /**
     * This is a singleton shared by all tests, which is why the state it reads is reset before
     * each one.
     */
    private val wrapper = LolAdWrapper.instance
    /**
     * A plain Activity is enough for the wrapper to load and show ads.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val loadListener = object : LolAdWrapper.LolLoadListener {
        override fun onAdLoaded() { events += "loaded" }
        override fun onAdFailed() { events += "failed" }
    }
    private val showListener = object : LolAdWrapper.LolShowListener {
        override fun onAdShown() { events += "shown" }
        override fun onAdDismissed() { events += "dismissed" }
    }

    /** An inst_splash section in the app's form: units as [type, {unit id: weight}] pairs. */
    private fun section(units: String, interval: Boolean = false) =
        """{"Music_inst_splash": {"data": [{"config": $units, "showIntervalEnable": $interval}]}}"""

    @Before fun noAdsYet() {
        LoLAds.cacheMap.clear()
        // Zero means no show in the interval window, so the first show of a test is never held
        // back.
        AdLimitConfig.lastShownAt = 0
    }

    @After fun clearSettings() {
        System.clearProperty(FirebaseRemoteConfig.SOURCE_PROPERTY)
        System.clearProperty(MobileAds.FAIL_LOAD_PROPERTY)
    }

    @Test fun remoteConfigValuesAndUpdatesLandInAppStore() {
        val file = File.createTempFile("remote", ".json").apply { deleteOnExit() }
        fun write(enter: Boolean) = file.writeText(JSONObject()
            .put("music_key_ad_json", section("""[["admob_inst", {"splash-1": 100}]]"""))
            .put("key_should_enter_music_json", JSONObject().put("versionCode", 0).put("enter", enter))
            .put("notificationBodyTexts", """{"NotificationBodyTexts": ["hello"]}""").toString())
        write(enter = false)
        System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, file.path)
        // The fetch reads the file from the source property, and the looper has to run before its
        // values are stored in AppStore.
        RemoteConfig.instance.fetchConfig()
        idle()
        val store = AppStore(app)
        assertEquals("hello", JSONObject(store.notificationBodyTexts).getJSONArray("NotificationBodyTexts")[0])
        assertFalse(JSONObject(store.shouldEnterMusicPageJson).getBoolean("enter"))
        assertTrue(store.adJson.contains("splash-1"))
        // No sections are configured in this test, so the loaded callback shows that the ad JSON
        // from the config reached the ad library.
        wrapper.loadAd(activity, "inst_splash", loadListener)
        idle()
        assertEquals(listOf("loaded"), events)

        write(enter = true)
        // pushUpdate reads the rewritten file again, the way a real-time config update would, and
        // the store picks up the new switch.
        FirebaseRemoteConfig.getInstance().pushUpdate()
        idle()
        assertTrue(JSONObject(AppStore(app).shouldEnterMusicPageJson).getBoolean("enter"))
    }

    @Test fun splashShowsOnceThenWaitsForTheInterval() {
        LoLAds.configAdSections(section("""[["admob_inst", {"splash-2": 100}]]""", interval = true))
        // With showIntervalEnable true, a show within 60000 ms of the last one is skipped.
        AppStore(app).showAdIntervalTime = 60_000
        wrapper.loadAd(activity, "inst_splash", loadListener)
        idle()
        assertTrue(wrapper.isAdCached("inst_splash"))
        wrapper.showAd(activity, showListener)
        idle()
        assertEquals(listOf("loaded", "shown", "dismissed"), events)
        // A show loads a new ad for the section at once, so the cache is full again afterwards.
        assertTrue(wrapper.isAdCached("inst_splash")) // the shown ad was replaced

        events.clear()
        wrapper.showAd(activity, showListener)
        idle()
        // The second show comes within the interval, so only dismissed fires and the caller still
        // moves on.
        assertEquals(listOf("dismissed"), events)

        events.clear()
        // Moving the last show back 60000 ms makes the time since it at least the interval, so the
        // next show goes ahead.
        AdLimitConfig.lastShownAt -= 60_000
        wrapper.showAd(activity, showListener)
        idle()
        assertEquals(listOf("shown", "dismissed"), events)
    }

    @Test fun dailyLimitStopsShows() {
        // AD_SHOW_LIMIT allows one AdMob interstitial show, so the second show below only reports
        // dismissed.
        LoLAds.configAdSections("""{"AD_SHOW_LIMIT": {"admob_inst": 1}, "Music_inst_download": {"data": [{"config": [["admob_inst", {"dl-1": 100}]]}]}}""")
        wrapper.loadAd(activity, "inst_download")
        idle()
        wrapper.showAd(activity, "inst_download", showListener)
        idle()
        wrapper.showAd(activity, "inst_download", showListener)
        idle()
        assertEquals(listOf("shown", "dismissed", "dismissed"), events)
    }

    @Test fun failedLoadsTakeTheNoAdPathOrFallThroughTheWaterfall() {
        LoLAds.configAdSections(section("""[["admob_inst", {"bad-1": 100}], ["max_inst", {"bad-2": 100}]]"""))
        // Both units of the waterfall fail to load, so the section ends with no cached ad.
        System.setProperty(MobileAds.FAIL_LOAD_PROPERTY, "bad-1,bad-2")
        wrapper.loadAd(activity, "inst_splash", loadListener)
        idle()
        assertFalse(wrapper.isAdCached("inst_splash"))
        wrapper.showAd(activity, showListener)
        // With nothing cached, showAd reports dismissed without any looper run, so the caller's
        // no-ad path continues at once.
        assertEquals(listOf("failed", "dismissed"), events)

        events.clear()
        // Now only the first unit fails, so the load falls through to the second unit and
        // succeeds.
        System.setProperty(MobileAds.FAIL_LOAD_PROPERTY, "bad-1")
        wrapper.loadAd(activity, "inst_splash", loadListener)
        idle()
        assertEquals(listOf("loaded"), events)
    }

    @Test fun theBuiltInConfigServesTheSplashFallingThroughAFailedUnit() {
        // With the stored ad JSON removed, AppStore falls back to the built-in config.
        app.getSharedPreferences("music_oo_app", 0).edit().remove("music_key_ad_json").commit()
        LoLAds.configAdSections(AppStore(app).adJson)
        System.setProperty(MobileAds.FAIL_LOAD_PROPERTY, "ca-app-pub-0000000000000000/0000000001")
        wrapper.loadAd(activity, "inst_splash", loadListener)
        idle()
        val ad = LoLAds.cacheMap["inst_splash"]!!.ad as InterstitialAd
        // The first unit of the built-in splash section fails, so the ad in the cache comes from
        // the second unit.
        assertEquals("ca-app-pub-0000000000000000/0000000002", ad.adUnitId)
        wrapper.showAd(activity, showListener)
        idle()
        assertEquals(listOf("loaded", "shown", "dismissed"), events)
    }

    @Test fun nativeAdGoesIntoItsContainer() {
        LoLAds.configAdSections("""{"Music_native_me_page_list": {"data": [{"config": [["admob_native", {"native-1": 100}]]}]}}""")
        val container = FrameLayout(activity)
        // The native ad is loaded and put into the given container, with no show call.
        wrapper.loadNativeAd(activity, "native_me_page_list", container)
        idle()
        // The ad view is added as the container's first child.
        assertTrue(container.getChildAt(0) is NativeAdView)
    }

    @Test fun eventsReachAnalytics() {
        // The section name becomes the event name, and the extra map's entries become parameters.
        AnalysisUtil.logAdEvent("inst_splash", 4, mapOf("param_value" to "No cache for ads"))
        val event = FirebaseAnalytics.getInstance(app).loggedEvents.last()
        assertEquals("inst_splash", event.name)
        assertEquals("No cache for ads", event.params.getString("param_value"))
        // The step is passed as a number and arrives as a string parameter.
        assertEquals("4", event.params.getString("step"))
    }
}
