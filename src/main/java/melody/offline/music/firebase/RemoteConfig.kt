/*
 * Fetches Firebase Remote Config values and copies the known keys into AppStore, on a repeating
 * schedule. fetchConfig calls fetchAndActivate with a mode-0 RemoteConfigCompleteListener. On
 * completion, that listener applies the values and posts message 1 to handler after a delay, and
 * handleMessage then calls fetchConfig again, which closes the loop. The remoteConfig and app
 * fields must be set before the loop can run. fetchFailures is state shared with the listener, and
 * the shared singleton comes from instance.
 */
package melody.offline.music.firebase

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.zenredex.apex.ok.google.adlibrary.LoLAds
import java.lang.ref.WeakReference
import melody.offline.music.App
import melody.offline.music.service.ConfigEvent
import melody.offline.music.service.ViewModelMain
import melody.offline.music.sp.AppStore
import melody.offline.music.util.LogTag

/**
 * 拉取 Firebase 远程配置并保存到本地
 */
class RemoteConfig {
    /**
     * The Handler() constructor binds to the Looper of the thread that builds the lazy instance.
     * The delayed fetch messages run on that thread.
     */
    val handler = FetchHandler(this)
    var remoteConfig: FirebaseRemoteConfig? = null
    var app: App? = null
    /**
     * Counts failed fetches in a row. The listener resets it to 0 on success and stops the 2 s
     * retries once it reaches 100.
     */
    var fetchFailures = 0

    class FetchHandler(remoteConfig: RemoteConfig) : Handler() {
        /**
         * Holds RemoteConfig weakly. If the object is gone, get() returns null and the message is
         * dropped.
         */
        val remoteConfigRef: WeakReference<RemoteConfig> = WeakReference(remoteConfig)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val remoteConfig = remoteConfigRef.get()
            // While app is null, messages are dropped and no new fetch is scheduled, so the
            // polling loop ends there.
            if (remoteConfig?.app != null) {
                when (msg.what) {
                    // Message 1 is the only code handled; any other what value is ignored.
                    1 -> remoteConfig.fetchConfig()
                }
            }
        }
    }


    fun fetchConfig() {
        try {
            // If this call throws, for example when remoteConfig is still null, the exception is
            // swallowed and no listener runs. Nothing is then rescheduled.
            remoteConfig!!.fetchAndActivate().addOnCompleteListener(
                RemoteConfigCompleteListener(this, 0)
            )
        } catch (e: Exception) {
        }
    }

    companion object {

        /**
         * Built once under a lock, so every caller shares the same handler, client and failure
         * counter.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RemoteConfig() }

        /**
         * Walks every activated entry, logs it, and writes the recognised keys into AppStore with
         * the matching type conversion; other keys are only logged. Each entry has its own try, so
         * a conversion that throws skips just that key.
         */
        fun applyRemoteValues(
            from: String, map: Map<String, FirebaseRemoteConfigValue>
        ) {
            // A new AppStore is created over App.instance on each call.
            val appStore = AppStore(App.instance)
            map.entries.forEach { row ->
                try {
                    val rowKey = row.key
                    val firebaseRemoteConfigValue = row.value
                    LogTag.log("vo-remote—log", "from = $from" + "Key = $rowKey Value = " + firebaseRemoteConfigValue.asString())

                    // Both JSON keys are stored first and then posted to eventLiveData.
                    if (TextUtils.equals("key_should_enter_music_json", rowKey)) {
                        val json = firebaseRemoteConfigValue.asString()
                        appStore.shouldEnterMusicPageJson = json
                        ViewModelMain.eventLiveData.postValue(ConfigEvent(json))
                    }

                    if (TextUtils.equals("key_upgrade_notice_json", rowKey)) {
                        val json = firebaseRemoteConfigValue.asString()
                        appStore.keyUpgradeNoticeJson = json
                        ViewModelMain.eventLiveData.postValue(ConfigEvent(json))
                    }


                    if (TextUtils.equals("key_show_ad_interval_time", rowKey)) {
                        // Read with asLong, so this key must hold numeric text.
                        val value = firebaseRemoteConfigValue.asLong()
                        appStore.showAdIntervalTime = value
                    }

                    if (TextUtils.equals("music_key_ad_json", rowKey)) {
                        val value = firebaseRemoteConfigValue.asString()
                        appStore.adJson = value
                        // Besides being stored, the ad JSON is handed to LoLAds.configAdSections
                        // right away.
                        LoLAds.configAdSections(value)
                    }

                    if (TextUtils.equals("key_hide_download_btn", rowKey)) {
                        // Read with asBoolean.
                        val value = firebaseRemoteConfigValue.asBoolean()
                        appStore.hideDownloadBtn = value
                    }

                    if (TextUtils.equals("key_hide_singer_or_song_json", rowKey)) {
                        val value = firebaseRemoteConfigValue.asString()
                        appStore.hideSingerOrSongJson = value
                    }


                    if (TextUtils.equals("key_hide_fixed_songs_json", rowKey)) {
                        val value = firebaseRemoteConfigValue.asString()
                        appStore.hideFixedSongsJson = value
                    }


                    if (TextUtils.equals("notificationBodyTexts", rowKey)) {
                        val value = firebaseRemoteConfigValue.asString()
                        appStore.notificationBodyTexts = value
                    }
                    if (TextUtils.equals("client_version", rowKey)) {
                        val value = firebaseRemoteConfigValue.asString()
                        appStore.clientVersion = value
                    }

                } catch (_: Exception) {
                }
            }
        }
    }
}
