package melody.offline.music.ads

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zenredex.apex.ok.google.adlibrary.LoLAds
import melody.offline.music.App
import melody.offline.music.firebase.RemoteConfig
import melody.offline.music.firebase.RemoteConfigUpdateListener
import melody.offline.music.sp.AppStore

/**
 * The app's start-up for ads (App.onCreate, main thread): the ad library with the stored ad
 * config, then the remote config fetch (retried by RemoteConfig) and its live updates.
 */
object AdsStartup {
    fun start(app: App) {
        LoLAds.init(app, AppStore(app).adJson)
        val config = RemoteConfig.instance
        config.app = app
        config.remoteConfig = FirebaseRemoteConfig.getInstance()
        config.remoteConfig!!.addOnConfigUpdateListener(RemoteConfigUpdateListener(config))
        config.fetchConfig()
    }
}
