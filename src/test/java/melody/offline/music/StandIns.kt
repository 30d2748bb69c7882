package melody.offline.music

import melody.offline.music.innertube.Innertube
import melody.stubs.catalogue.CatalogueServer
import stubs.update.UpdateServer
import com.pellezo.update.drainage.HttpUtil
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Starts the stand-in servers of stubs/ on this machine and points the app's settings at them. */
object StandIns {
    private var started = false

    @Synchronized
    fun start() {
        System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, "stubs/remote-config.json")
        if (started) return
        started = true
        System.setProperty(Innertube.BASE_URL_PROPERTY, CatalogueServer.start(0).baseUrl)
        System.setProperty(HttpUtil.SERVER_PROPERTY, "http://127.0.0.1:${UpdateServer.start(0).address.port}")
    }
}
