package melody.offline.music.database

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Playlists and their audio rows live in one database, so one transaction can touch both.
 */
@Database(entities = [PlaylistAudioEntity::class, PlaylistEntity::class], version = 1, exportSchema = false)
abstract class AppPlaylistDatabase : RoomDatabase() {
	abstract fun playlistDao(): PlaylistDao
}
