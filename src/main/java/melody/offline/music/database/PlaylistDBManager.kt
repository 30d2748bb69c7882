package melody.offline.music.database

import android.content.Context
import androidx.room.Room
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import melody.offline.music.bean.Playlist
import melody.offline.music.bean.PlaylistItem

/**
 * The user's playlists and their songs: the playlist database and its DAO, as the screens reach
 * them through App. The DAO's list reads block, so they run on the IO dispatcher here.
 */
class PlaylistDBManager(context: Context) {
    private val database = Room.databaseBuilder(
        context.applicationContext, AppPlaylistDatabase::class.java, "app_playlist_database"
    ).build()

    val dao: PlaylistDao = database.playlistDao()

    /** Returns the new playlist's id. */
    suspend fun insertPlaylist(playlist: Playlist): Long = dao.insertPlaylist(playlist)
    suspend fun getPlaylistByName(name: String): Playlist? = dao.findPlaylistByName(name)
    suspend fun getPlaylists(): List<Playlist> = withContext(Dispatchers.IO) { dao.getPlaylists() }

    /** Renames: the row with the playlist's id takes its name. */
    suspend fun updatePlaylist(playlist: Playlist) = dao.updatePlaylist(playlist)

    /** Deletes the playlist so named, and with it its songs; an unknown name changes nothing. */
    suspend fun deletePlaylistByName(name: String) {
        dao.findPlaylistByName(name)?.let { dao.deletePlaylistById(it.id) }
    }

    suspend fun insertPlaylistItem(item: PlaylistItem) = dao.insertItem(item)
    suspend fun getPlaylistItems(playlistId: Int): List<PlaylistItem> =
        withContext(Dispatchers.IO) { dao.getItemsByPlaylistId(playlistId) }
}
