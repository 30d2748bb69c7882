/*
 * Keeps one process-wide DatabaseManager that opens the Room database once and gives suspend
 * access to the Audio table, running each DAO call on the IO dispatcher.
 */
package melody.offline.music.database

import androidx.room.Room
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import melody.offline.music.App
import melody.offline.music.bean.Audio

class DatabaseManager(app: App) {
    private val localAudioDao : LocalAudioDao

    companion object {
        @Volatile
        private var instance: DatabaseManager? = null

        fun getInstance(app: App): DatabaseManager {
            // The unlocked check is the fast path; the check inside synchronized stops two threads
            // that both saw null from each building a database.
            return instance ?: synchronized(this) {
                instance ?: DatabaseManager(app).also {
                    instance = it
                }
            }
        }
    }

    init {
        localAudioDao = Room.databaseBuilder(
            app.applicationContext,
            AppDatabase::class.java,
            "local_audio_viewer_database"
        ).build().getLocalAudioDao()
    }

suspend fun getAllAudioFiles() = withContext(Dispatchers.IO) {
    return@withContext localAudioDao.getAllAudioFiles()
}

    suspend fun insertAudioFile(audio: Audio) = withContext(Dispatchers.IO) {
    // Lookup is by name only; copying the found row's id onto audio is what ties the update to
    // that row.
    val existingItem = localAudioDao.findByName(audio.name)
    if (existingItem == null) {
        localAudioDao.insertAudioFile(audio)
    } else {
        // An entry with this name already exists, so update it
        audio.id = existingItem.id
        localAudioDao.updateAudioFile(audio)
    }
}

}
