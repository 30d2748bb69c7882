package melody.offline.music

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import melody.offline.music.ads.LolAdWrapper
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import melody.offline.music.bean.Audio
import melody.offline.music.database.CurrentAudioManager
import melody.offline.music.database.DatabaseManager
import melody.offline.music.database.FavoriteDBManager
import melody.offline.music.database.OfflineDBManager
import melody.offline.music.database.PlaylistDBManager

/** The application: holds the process-wide state the screens share. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        melody.offline.music.ads.AdsStartup.start(this)
        melody.offline.music.receiver.scheduleTextPush(this) // the text push alarm
        registerActivityLifecycleCallbacks(WarmStart())
        // Connectivity changes reach a receiver registered at run time only (since API 24).
        androidx.core.content.ContextCompat.registerReceiver(this, melody.offline.music.receiver.NetworkChangeReceiver(),
            android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /** Whether a full-screen ad is showing now. */
    val isAdShowing: AtomicBoolean get() = LolAdWrapper.instance.isAdShowing

    companion object {
        lateinit var instance: App

        val app: Application get() = instance

        fun instance(): App = instance

        // The databases: one manager each, built on first use; callers reach them under several names.
        val databaseManager: DatabaseManager by lazy { DatabaseManager.getInstance(instance) }
        val currentAudioManager: CurrentAudioManager by lazy { CurrentAudioManager.getInstance(instance) }

        @get:JvmName("favoriteDBManagerInstance")
        val favoriteDBManager: FavoriteDBManager by lazy { FavoriteDBManager(instance) }
        fun favoriteDBManager(): FavoriteDBManager = favoriteDBManager
        fun getFavoriteDBManager(): FavoriteDBManager = favoriteDBManager

        @get:JvmName("offlineDBManagerInstance")
        val offlineDBManager: OfflineDBManager by lazy { OfflineDBManager(instance) }
        fun offlineDBManager(): OfflineDBManager = offlineDBManager
        fun getOfflineDBManager(): OfflineDBManager = offlineDBManager

        @get:JvmName("playlistDBManagerInstance")
        private val playlistDBManager: PlaylistDBManager by lazy { PlaylistDBManager(instance) }
        fun playlistDBManager(): PlaylistDBManager = playlistDBManager
        fun getPlaylistDBManager(): PlaylistDBManager = playlistDBManager

        /** The imported device music as last loaded from the database. */
        @Volatile
        private var audioList: List<Audio> = emptyList()
        fun getAudioList(): List<Audio> = audioList

        /** Reloads the imported music, then hands [callback] the files on the main thread. */
        fun loadAudioList(callback: (MutableList<String>) -> Unit) {
            CoroutineScope(Dispatchers.Main).launch {
                audioList = databaseManager.getAllAudioFiles()
                callback(audioList.mapTo(mutableListOf()) { it.file })
            }
        }

        /** The local sound last started, as [notifyCurrentAudioChanged] last read it; null before any. */
        @JvmStatic
        var currentPlayingAudio: melody.offline.music.bean.CurrentPlayingAudio? = null

        /** Screens showing [currentPlayingAudio]; each is called on the main thread after it changes. */
        val currentAudioObservers = mutableSetOf<() -> Unit>()

        /** Loads the stored playing sound, then refreshes the screens that show it. */
        fun notifyCurrentAudioChanged() {
            CoroutineScope(Dispatchers.Main).launch {
                currentPlayingAudio = kotlinx.coroutines.withContext(Dispatchers.IO) {
                    currentAudioManager.getCurrentPlayingAudio()
                }
                currentAudioObservers.toList().forEach { it() }
            }
        }
    }
}
