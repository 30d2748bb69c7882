/*
 * Runs the launch screen: a progress bar runs while a splash ad ("inst_splash") and home page data
 * load, and then the screen routes on to MainActivity or PrimaryActivity. initContent first fires
 * a version-config request in the background. On a cold start it then loads the ad and home data
 * in a coroutine while progressHandler ticks the bar; on a warm start it either enters straight
 * away or shows a cached ad after 500 ms. The ticks, the ad callbacks and fastForward all end in
 * enterMainPage, which logs whether an ad was shown and picks the destination. The shared state is
 * progress, adShown and homeDataLoaded, plus the HomeDataObject fields that loadHomeData fills.
 */
package melody.offline.music.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.pellezo.update.drainage.HttpUtil
import com.pellezo.update.drainage.UpdateConfigCallback
import com.pellezo.update.drainage.UpdateSpUtil
import com.pellezo.update.drainage.UpdateUtil
import com.gyf.immersionbar.ImmersionBar

import kotlinx.coroutines.launch

import melody.offline.music.App
import melody.offline.music.ads.LolAdWrapper
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.databinding.ActivityLaunchBinding
import melody.offline.music.http.NetworkUtil
import melody.offline.music.http.getVersionCode
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.models.MusicCarouselShelfRenderer
import melody.offline.music.innertube.requests.homePage
import melody.offline.music.util.AnalysisUtil
import melody.offline.music.util.LogTag
import melody.offline.music.viewmode.HomeDataObject

import okhttp3.Request

import org.json.JSONObject

@SuppressLint("CustomSplashScreen")
class LaunchActivity : MoBaseActivity() {

    lateinit var binding: ActivityLaunchBinding
    /**
     * Bar value from 0 to 100, raised by MSG_TICK; fastForward reads it as its animation start, so
     * the bar never jumps backwards.
     */
    private var progress = 0f
    /**
     * Each MSG_TICK adds 1 to progress. 10000 / 100 gives 100 ms per tick, so 100 ticks cap
     * the wait for a splash ad at about 10 s.
     */
    private val progressDelay = 10000L / 100

    /**
     * Read from the intent in initContent. A value of 1 (WARM_START) takes the warm path there,
     * and enterMainPage then only finishes this activity without starting another one.
     */
    private var startedFromType = -1
    /**
     * Set only when loadHomeData gets a successful, non-empty result; MSG_AD_FAILED fast-forwards
     * the bar only when this is true.
     */
    private var homeDataLoaded = false

    //任意屏广告展示成功记录
    var adShown = false

    override suspend fun initContent() {
        binding = ActivityLaunchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ImmersionBar.with(this).apply {
            fullScreen(true)
            transparentStatusBar()
            init()
        }
        AnalysisUtil.logEvent("launch_pv", null)
        //请求版本配置
        val app = App.instance
        val spUtil = UpdateSpUtil(app)
        // The call is enqueued, so launch doesn't wait for it; any exception while building the
        // URL or from the !! on a null client is caught here and only printed.
        try {
            val url = HttpUtil.server + "/app/common/getCurrentVersion?catalog=SubscribeUrl&pkgName=" +
                    app.packageName + "&version=" + UpdateUtil.getAppVersion(app)
            val request = Request.Builder().url(url).build()
            HttpUtil.instance.client!!.newCall(request).enqueue(UpdateConfigCallback(spUtil))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A missing extra gives -1, which is treated like any other non-warm start.
        startedFromType = intent.getIntExtra("STARTED_FROM_ON_ACTIVITY_STARTED_TYPE", -1)

        // Cold path: the ad request and the home-data load run in one coroutine, while the first
        // tick is posted 100 ms later, independently of both.
        if (startedFromType != WARM_START) {
            lifecycleScope.launch {
                LolAdWrapper.instance.loadAd(this@LaunchActivity, "inst_splash", object : LolAdWrapper.LolLoadListener {
                    override fun onAdFailed() {
                        progressHandler.sendEmptyMessage(MSG_AD_FAILED)
                    }

                    override fun onAdLoaded() {
                        progressHandler.sendEmptyMessage(MSG_AD_LOADED)
                    }
                })
                loadHomeData(this@LaunchActivity)
            }
            progressHandler.sendEmptyMessageDelayed(MSG_TICK, progressDelay)
        } else {//热启动
            // Warm path: with no cached ad, or with an ad already on screen, it only preloads one
            // for next time and enters at once; otherwise it tries to show the cached ad after 500
            // ms.
            if (!LolAdWrapper.instance.isAdCached("inst_splash")) {
                LolAdWrapper.instance.preloadAd(this, "inst_splash")
                enterMainPage();
            } else {
                if (App.instance.isAdShowing.get()) {
                    LolAdWrapper.instance.preloadAd(this, "inst_splash")
                    enterMainPage();
                } else {
                    progressHandler.postDelayed(DelayedStartTask(this, lifecycle), 500)
                }
            }
        }
    }

    /**
     * Shows the cached ad with HotLoadAdListener only if the activity is resumed when the 500 ms
     * delay runs out; otherwise it does nothing.
     */
    private class DelayedStartTask(private val activity: LaunchActivity, private val lifecycle: Lifecycle) : Runnable {
        override fun run() {
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                LolAdWrapper.instance.showAd(activity, HotLoadAdListener(activity))
            }
        }
    }

    /**
     * Fed by the tick cap, fastForward's animation end and the ad callbacks. It logs "withads" or
     * "noads" from adShown and then clears the flag, so a later call logs "noads".
     */
    fun enterMainPage() {
        // The ad's shown and dismissed callbacks both lead here: the next screen opens once.
        if (isFinishing || isDestroyed) return
        val map = mutableMapOf<String, String>()
        if (adShown) {
            map["launchEnd"] = "withads"
        } else {
            map["launchEnd"] = "noads"
        }
        adShown = false
        AnalysisUtil.logEvent("launch_end", map)
        val prefs = getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
        val isFirstRun = prefs.getBoolean("isFirstRun", true)
        // A run that is not the first always goes to PrimaryActivity. On a first run, no network
        // means MainActivity; with a network the stored config decides.
        if (!isFirstRun) {
            appStore().shouldEnterMusicPage = true
        } else {
            //无网情况处理
            val httpUtil = NetworkUtil.instance
            if (!httpUtil.isNetworkConnected(this)) {
                appStore().shouldEnterMusicPage = false;
                AnalysisUtil.logEvent("get_config_nonet", null)
            } else {
                AnalysisUtil.logEvent("get_config_judge", null)
                val jsonConfig = appStore().enterMusicPageConfig
                LogTag.debug(tag, "withPermission jsonString->$jsonConfig")
                // optInt and optBoolean return 0 and false for missing keys, so a config without
                // "enter" but with a matching version sends the user to MainActivity.
                val obj = JSONObject(jsonConfig)
                val version = obj.optInt("versionCode")
                val enter = obj.optBoolean("enter")
                // Example: a config of {"versionCode":12,"enter":false} sends version 12 to
                // MainActivity, while version 13 ignores it and goes to PrimaryActivity.
                if (version == getVersionCode(this)) {
                    appStore().shouldEnterMusicPage = enter
                } else {
                    appStore().shouldEnterMusicPage = true
                }
            }

        }
        LogTag.debug(
            tag,
            "withPermission shouldEnterMusicPage->" + appStore().shouldEnterMusicPage
        )
        // Both destinations finish this activity afterwards; on a warm start neither one is
        // started.
        if (!appStore().shouldEnterMusicPage) {
            if (startedFromType == WARM_START) {
                finish()
                return;
            }
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            if (startedFromType == WARM_START) {
                finish()
                return;
            }
            startActivity(Intent(this, PrimaryActivity::class.java))
            finish()
        }
    }

    /**
     * Main-thread handler that drives the bar. adHandled makes the tick and MSG_AD_LOADED paths
     * call showAd at most once between them.
     */
    val progressHandler: Handler =
        @SuppressLint("HandlerLeak")
        object : Handler(Looper.getMainLooper()) {
            private var adHandled = false
            override fun handleMessage(msg: Message) {
                // Messages still queued after finish() are dropped here.
                if (isFinishing || isDestroyed) return
                when (msg.what) {
                    MSG_TICK -> {
                        // At 100 ms per tick, progress reaches 100 after about 100 ticks (around
                        // 10 s). It then logs a "No cache for ads" ad event and enters without an
                        // ad.
                        if (progress >= 100f) {
                            AnalysisUtil.logAdEvent("inst_splash", 4, mapOf("param_value" to "No cache for ads"))
                            enterMainPage()
                            return
                        }
                        // Each tick also polls the cache, so an ad cached without a MSG_AD_LOADED
                        // is still shown. Removing MSG_TICK stops the bar here, and the ad
                        // callbacks take over.
                        if (!adHandled && LolAdWrapper.instance.isAdCached("inst_splash")) {
                            showAd(this@LaunchActivity)
                            adHandled = true
                            removeMessages(MSG_TICK)
                        } else {
                            progress += 1f
                            binding.progressBar
                                .setProgress(progress)
                            sendEmptyMessageDelayed(MSG_TICK, progressDelay)
                        }
                    }

                    MSG_AD_LOADED -> {
                        if (!adHandled) {
                            showAd(this@LaunchActivity)
                            adHandled = true
                            removeMessages(MSG_TICK)
                        }
                    }

                    MSG_AD_FAILED -> {
                        // Drops any further queued failure messages. If home data isn't loaded
                        // yet, ticking goes on, and the tick cap or a later cached ad ends the
                        // wait.
                        removeMessages(MSG_AD_FAILED)
                        if (homeDataLoaded) {
                            fastForward(this@LaunchActivity)
                        }
                    }

                }
            }
        }

    companion object {
        private const val MSG_TICK = 0
        /**
         * Public because HotLoadAdListener posts these to progressHandler.
         */
        const val MSG_AD_LOADED = 1
        const val MSG_AD_FAILED = 2
        private const val WARM_START = 1


        /**
         * 快速跑完进度条
         */
        fun fastForward(activity: LaunchActivity) {
            // Animates from the current progress to 100 over 500 ms; from 40, for example, the
            // remaining 60 points take the full 500 ms. enterMainPage runs when the animation
            // ends.
            val animator = ValueAnimator.ofFloat(activity.progress, 100f)
            animator.duration = 500
            animator.addUpdateListener(LaunchProgressListener(activity))
            animator.start()
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    activity.enterMainPage();
                }
            })
        }

        /**
         * A null homePage result returns without logging or setting homeDataLoaded. An empty page
         * list or a failure is reported through reportHomeFailure, and homeDataLoaded stays false.
         */
        suspend fun loadHomeData(activity: LaunchActivity) {
            val list = ArrayList<HomeDataObject.Item>()
            val result = Innertube.homePage("") ?: return
            result.onSuccess { homeData ->
                if (homeData.homePages.isNullOrEmpty()) {
                    LogTag.debug(activity.tag, "homePage size 0")
                    activity.reportHomeFailure("homePage size 0")
                } else {
                    for (homeItem in homeData.homePages) {
                        val item = HomeDataObject.Item()
                        item.playlistItems = ArrayList()//设置组件的子item数据
                        for (content in homeItem.contents?.orEmpty()!!) {
                            // The first matching content sets the shelf type. A list renderer
                            // converts the whole shelf; a two-row card only records the shelf.
                            if (null != content.musicResponsiveListItemRenderer) {
                                item.homePage = homeItem
                                item.playlistItems = activity.contentToPlaylistItem(homeItem.contents?.orEmpty()!!)
                                break;
                            } else if (null != content.musicTwoRowItemRenderer) {
                                item.homePage = homeItem
                                break;
                            }
                        }
                        // Every page is added, even when none of its contents matched either
                        // renderer.
                        list.add(item)
                    }
                    // Both HomeDataObject fields are written before homeDataLoaded is set.
                    HomeDataObject.baseHomePage = homeData
                    HomeDataObject.items = list
                    activity.homeDataLoaded = true
                }
            }.onFailure { e ->
                LogTag.debug(
                    activity.tag,
                    "homePage onFailure->$e"
                )
                activity.reportHomeFailure("homePage onFailure->$e")
            }
        }

        /**
         * Once the ad shows, the bar fast-forwards into enterMainPage; dismissal calls
         * enterMainPage directly. The next "inst_splash" is preloaded right after the show
         * request.
         */
        fun showAd(activity: LaunchActivity) {
            LolAdWrapper.instance.showAd(activity, object : LolAdWrapper.LolShowListener {
                override fun onAdDismissed() {
                    activity.enterMainPage()
                }

                override fun onAdShown() {
                    activity.adShown = true
                    fastForward(activity)
                }
            })
            LolAdWrapper.instance.preloadAd(activity, "inst_splash")
        }
    }

    /**
     * Keeps the order of the contents; it suspends because each item needs two database lookups.
     */
    private suspend fun contentToPlaylistItem(data: List<MusicCarouselShelfRenderer.Content>): List<PlaylistItem> {
        val playlistItems = mutableListOf<PlaylistItem>()
        for (content in data) {
            playlistItems.add(toPlaylistItem(content))
        }
        return playlistItems
    }

    private suspend fun toPlaylistItem(content: MusicCarouselShelfRenderer.Content): PlaylistItem {
        // The video id comes from the watchEndpoint of the first run in the first flex column.
        val watchEndpoint = content.musicResponsiveListItemRenderer?.flexColumns?.firstOrNull()?.let { column ->
                column.musicResponsiveListItemFlexColumnRenderer?.text?.runs?.firstOrNull()
            }?.navigationEndpoint?.watchEndpoint

        // Uses the second thumbnail if there is one, else the first; an empty or missing list
        // gives null.
        val thumbnail = content.musicResponsiveListItemRenderer?.thumbnail?.musicThumbnailRenderer?.thumbnail?.thumbnails?.let {
            (it.getOrNull(1) ?: it.getOrNull(0))?.url
        }
        // A row with fewer than two flex columns has no artist name ("").
        val title = content.musicResponsiveListItemRenderer?.flexColumns?.getOrNull(0)?.musicResponsiveListItemFlexColumnRenderer?.text?.runs?.firstOrNull()?.text
        val artistName = content.musicResponsiveListItemRenderer?.flexColumns?.getOrNull(1)?.musicResponsiveListItemFlexColumnRenderer?.text?.runs?.firstOrNull()?.text
        val videoId = watchEndpoint?.videoId

        LogTag.debug(tag, "title->$title videoId->$videoId")

        // A null videoId is looked up as "".
        val songOffline = App.offlineDBManager.dao.getOfflineByVideoId(videoId ?: "")
        val favorite = App.favoriteDBManager.dao.getFavoriteByVideoId(videoId ?: "")
        // No offline record gives offlineState 0, a null size and isOffline false; no favorite
        // record gives isFavorite false.
        return PlaylistItem(
            videoId = videoId ?: "",
            trackName = title ?: "",
            artistName = artistName ?: "",
            trackCoverUrl = thumbnail,
            trackLocalCoverUrl = null,
            offlineState = songOffline?.bytesDownloaded ?: 0L,
            offlineSize = songOffline?.size,
            isOffline = songOffline?.isOffline ?: false,
            isFavorite = favorite?.isFavorite ?: false
        )
    }

    /**
     * Sends the reason together with the network type and VPN state as one JSON string in a single
     * event parameter.
     */
    private fun reportHomeFailure(reason: String) {
        val instance = NetworkUtil.instance
        val networkType = instance.getNetworkType(this)
        val vpnInfo = instance.isVpnConnected(this)
        val jsonObject = JSONObject()
        jsonObject.put("fail", reason)
        jsonObject.put("networkType", networkType)
        jsonObject.put("isVpnConnected", vpnInfo)
        AnalysisUtil.logEvent("home_b_module_show_fail_action", mapOf("param_value" to jsonObject.toString()))
    }

    override fun onBackPressed() {
        // Block the back press
    }

}
