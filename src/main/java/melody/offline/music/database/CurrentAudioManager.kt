package melody.offline.music.database

import androidx.room.Room
import androidx.room.withTransaction

import melody.offline.music.App
import melody.offline.music.bean.CurrentPlayingAudio

class CurrentAudioManager(app: App) {
	
	companion object {
		@Volatile
		private var instance: CurrentAudioManager? = null
		
		/**
		 * The first call builds and caches the manager; later calls return the cached instance.
		 */
		fun getInstance(app: App): CurrentAudioManager {
			return instance ?: synchronized(this) {
				val manager = instance ?: CurrentAudioManager(app)
				instance = manager
				manager
			}
		}
	}
	
	/**
	 * Uses the application context so the database does not hold a shorter-lived context.
	 */
	private val database = Room.databaseBuilder(
		app.getApplicationContext(),
		CurrentAudioDatabase::class.java,
		"current_audio_app_database"
	).build()
	
	private val audioDao = database.currentPlayingAudioDao()
	
	/**
	 * Replaces any stored row rather than adding, so only the latest audio remains; the delete and
	 * the insert are one transaction.
	 */
	suspend fun setCurrentPlayingAudio(currentPlayingAudio: CurrentPlayingAudio) = database.withTransaction {
		val existingAudio = audioDao.getFirstAudio()
		if (existingAudio == null) {
			audioDao.insert(currentPlayingAudio)
		} else {
			audioDao.delete(existingAudio)
			audioDao.insert(currentPlayingAudio)
		}
	}

	/** The audio last stored, or null before anything has played. */
	suspend fun getCurrentPlayingAudio(): CurrentPlayingAudio? = audioDao.getFirstAudio()
}
