/*
 * Suspend access to the current_playing_audio table: an insert that replaces on key conflict, a
 * delete by entity, and a read of at most one row, which is null when the table is empty.
 */
package melody.offline.music.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import melody.offline.music.bean.CurrentPlayingAudio

@Dao
interface CurrentPlayingAudioDao {
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	suspend fun insert(audio: CurrentPlayingAudio)
	
	@Delete
	suspend fun delete(audio: CurrentPlayingAudio)
	
	@Query("SELECT * FROM current_playing_audio LIMIT 1")
	suspend fun getFirstAudio(): CurrentPlayingAudio?
}
