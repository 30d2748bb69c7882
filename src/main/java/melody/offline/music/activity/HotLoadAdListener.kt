/*
 * Reacts to the splash ad that LaunchActivity's delayed warm-start task shows. When the ad
 * appears, it sets adShown and enters the next screen. When the ad is dismissed, it requests a
 * fresh "inst_splash" ad, posts the outcome to progressHandler, and then runs fastForward.
 */
package melody.offline.music.activity

import melody.offline.music.ads.LolAdWrapper

class HotLoadAdListener(private val activity: LaunchActivity) : LolAdWrapper.LolShowListener {
    override fun onAdDismissed() {
        LolAdWrapper.instance.loadAd(activity, "inst_splash", object : LolAdWrapper.LolLoadListener {
            override fun onAdFailed() {
                activity.progressHandler.sendEmptyMessage(LaunchActivity.MSG_AD_FAILED)
            }

            override fun onAdLoaded() {
                activity.progressHandler.sendEmptyMessage(LaunchActivity.MSG_AD_LOADED)
            }
        })
        LaunchActivity.fastForward(activity)
    }

    override fun onAdShown() {
        activity.adShown = true
        activity.enterMainPage()
    }
}
