package melody.offline.music.database

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Maps the same LocalAudio entity as AppDatabase, but as a separate Room database class.
 */
@Database(entities = [LocalAudio::class], version = 1, exportSchema = false)
abstract class AppFavoriteDatabase : RoomDatabase() {
	abstract fun favoriteDao(): FavoriteDao
}
