package melody.offline.music.activity

import melody.offline.music.ads.LolAdWrapper

class HotLoadAdListener(private val activity: LaunchActivity) : LolAdWrapper.LolShowListener {
    override fun onAdDismissed() {
        LolAdWrapper.instance.loadAd(activity, "inst_splash", object : LolAdWrapper.LolLoadListener {
            override fun onAdFailed() {
                // 2 is MSG_AD_FAILED and 1 is MSG_AD_LOADED in LaunchActivity.
                activity.progressHandler.sendEmptyMessage(2)
            }

            override fun onAdLoaded() {
                activity.progressHandler.sendEmptyMessage(1)
            }
        })
        LaunchActivity.fastForward(activity)
    }

    /**
     * Once shown, the launch ends immediately.
     */
    override fun onAdShown() {
        activity.adShown = true
        activity.enterMainPage()
    }
}
