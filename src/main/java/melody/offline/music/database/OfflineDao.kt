/*
 * Declares the Room access to OfflineBean rows: insert, update and delete of a whole entity, a
 * full listing, and single-row lookups by id or by videoId. Every member is a suspend function, so
 * it must be called from a coroutine.
 */
package melody.offline.music.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import melody.offline.music.bean.OfflineBean

@Dao
interface OfflineDao {
    /**
     * With the default conflict strategy, inserting a row whose key already exists throws.
     */
    @Insert
    suspend fun insert(offlineBean: OfflineBean)

    @Update
    suspend fun update(offlineBean: OfflineBean)

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM OfflineBean WHERE id = :id LIMIT 1")
    suspend fun getOffline(id: String): OfflineBean?

    @Delete
    suspend fun delete(offlineBean: OfflineBean)

    @Query("SELECT * FROM OfflineBean")
    suspend fun getAll(): List<OfflineBean>

    /**
     * LIMIT 1 means that when several rows share a videoId, only one is returned.
     */
    @Query("SELECT * FROM OfflineBean WHERE videoId = :videoId LIMIT 1")
    suspend fun getOfflineByVideoId(videoId: String): OfflineBean?

    // The names the screens look a song's offline row up by; all take its videoId.
    suspend fun getByVideoId(videoId: String): OfflineBean? = getOfflineByVideoId(videoId)
    suspend fun findByVideoId(videoId: String): OfflineBean? = getOfflineByVideoId(videoId)
}
