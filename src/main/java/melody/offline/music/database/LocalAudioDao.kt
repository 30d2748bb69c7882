/*
 * Declares the Room queries on the Audio table that DatabaseManager calls: reading every row,
 * finding one row by name, and inserting or updating a row.
 */
package melody.offline.music.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import melody.offline.music.bean.Audio

@Dao
interface LocalAudioDao {


    @Query("SELECT * FROM `Audio`")
    suspend fun getAllAudioFiles(): List<Audio>

    @Query("SELECT * FROM Audio WHERE name = :name LIMIT 1")
    suspend fun findByName(name: String): Audio?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAudioFile(audio: Audio)

    @Update
    suspend fun updateAudioFile(audio: Audio)

}
