/*
 * Reacts to realtime Remote Config updates. It activates the fetched values and passes the result
 * to a mode-1 RemoteConfigCompleteListener, which applies them without touching the polling
 * schedule. Errors are only logged.
 */
package melody.offline.music.firebase

import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import melody.offline.music.util.LogTag

class RemoteConfigUpdateListener(
    private val remoteConfig: RemoteConfig
) : ConfigUpdateListener {
    override fun onUpdate(update: ConfigUpdate) {
        LogTag.log("vo-remote—log", "Updated keys: " + update.updatedKeys)

        try {
            // If this throws, for example because remoteConfig is null, the update is dropped
            // silently.
            remoteConfig.remoteConfig!!.activate().addOnCompleteListener(
                RemoteConfigCompleteListener(
                    remoteConfig, 1
                )
            )
        } catch (e: Exception) {
        }
    }

    override fun onError(error: FirebaseRemoteConfigException) {
        LogTag.log("vo-remote—log", "Config update error with code: " + error.code)
    }
}
