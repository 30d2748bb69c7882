package melody.offline.music.innertube.models

import kotlinx.serialization.Serializable
import melody.offline.music.App
import melody.offline.music.sp.AppStore

/** The client description every request body carries. */
@Serializable
data class Context(
    val client: Client
) {
    @Serializable
    data class Client(
        val clientName: String,
        val clientVersion: String,
        val hl: String? = null,
        val gl: String? = null,
        var visitorData: String? = null
    ) {
        /** Takes the visitor data saved from an earlier answer when none is set, and returns it. */
        fun fetchVisitorData(): String? {
            if (visitorData.isNullOrEmpty()) visitorData = AppStore(App.instance()).myVisitorData
            return visitorData
        }
    }

    companion object {
        val defaultContext = Context(Client(clientName = "ANDROID_MUSIC", clientVersion = "6.21.52", hl = "en", gl = "US"))
    }
}
