package melody.offline.music.database

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Version 1 without exported schema; entity changes need a version bump and migration.
 */
@Database(entities = [LocalAudio::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
	/**
	 * Room supplies the implementation.
	 */
	abstract fun getLocalAudioDao(): LocalAudioDao
}
