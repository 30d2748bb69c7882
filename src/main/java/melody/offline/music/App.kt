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
    }

    /** Whether a full-screen ad is showing now. */
    val isAdShowing: AtomicBoolean get() = LolAdWrapper.instance.isAdShowing

    companion object {
        lateinit var instance: App

        val app: Application get() = instance

        fun instance(): App = instance

        // ---- Databases: one manager each, built on first use; callers reach them under several names.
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
        fun getOfflineDbManager(): OfflineDBManager = offlineDBManager
        fun getAppOfflineDBManager(): OfflineDBManager = offlineDBManager

        private val playlists: PlaylistDBManager by lazy { PlaylistDBManager(instance) }
        fun playlistDBManager(): PlaylistDBManager = playlists
        fun getPlaylistDBManager(): PlaylistDBManager = playlists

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
        // ---- end of databases
    }
}
