package melody.offline.music.database

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Only OfflineAudio rows; schema changes need a version bump and migration.
 */
@Database(entities = [OfflineAudio::class], version = 1, exportSchema = false)
abstract class AppOfflineDatabase : RoomDatabase() {
	abstract fun offlineDao(): OfflineDao
}
