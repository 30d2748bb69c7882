package melody.offline.music.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import melody.offline.music.bean.FavoriteBean

@Dao
interface FavoriteDao {
    @Query("SELECT * FROM FavoriteBean")
    suspend fun getAllFavorites(): List<FavoriteBean>

    /**
     * Returns null when no row has this videoId; if several share it, only one is returned.
     */
    @Query("SELECT * FROM FavoriteBean WHERE videoId = :videoId LIMIT 1")
    suspend fun getFavoriteByVideoId(videoId: String): FavoriteBean?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFavorite(favorite: FavoriteBean)

    /**
     * Matches the row by primary key; if no row has that key, nothing changes.
     */
    @Update
    suspend fun updateFavorite(favorite: FavoriteBean)

    // The names the screens look a song's favourite row up by; getByVideoId finds it only while the song is liked.
    suspend fun getByVideoId(videoId: String): FavoriteBean? = getFavoriteByVideoId(videoId)?.takeIf { it.isFavorite }
    suspend fun findByVideoId(videoId: String): FavoriteBean? = getFavoriteByVideoId(videoId)
}
