/*
 * Room database class that holds both the PlaylistItem and Playlist tables at schema version 1,
 * reached through one PlaylistDao.
 */
package melody.offline.music.database

import androidx.room.Database
import androidx.room.RoomDatabase
import melody.offline.music.bean.Playlist
import melody.offline.music.bean.PlaylistItem

@Database(entities = [PlaylistItem::class, Playlist::class], version = 1, exportSchema = false)
abstract class AppPlaylistDatabase : RoomDatabase() {
	abstract fun playlistDao(): PlaylistDao
}
