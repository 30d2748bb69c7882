package melody.offline.music.database

import android.content.Context
import androidx.room.Room
import melody.offline.music.bean.FavoriteBean

/** The liked songs: the favourites database and its DAO, as the screens reach them through App. */
class FavoriteDBManager(context: Context) {
    private val database = Room.databaseBuilder(
        context.applicationContext, AppFavoriteDatabase::class.java, "app_favorite_database"
    ).build()

    val dao: FavoriteDao = database.favoriteDao()

    suspend fun getAllFavorites(): List<FavoriteBean> = dao.getAllFavorites()
    suspend fun insertFavorite(favorite: FavoriteBean) = dao.insertFavorite(favorite)
    suspend fun updateFavorite(favorite: FavoriteBean) = dao.updateFavorite(favorite)

    /** Likes [song] (stored as given, liked) or flips its stored flag; returns the new flag. */
    suspend fun toggleFavorite(song: FavoriteBean): Boolean {
        val row = dao.getFavoriteByVideoId(song.videoId)
        if (row == null) insertFavorite(song.also { it.isFavorite = true })
        else updateFavorite(row.also { it.isFavorite = !it.isFavorite })
        return row?.isFavorite ?: true
    }
}
