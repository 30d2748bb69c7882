package melody.offline.music.database

import android.content.Context
import androidx.room.Room
import melody.offline.music.bean.OfflineBean

/** The downloaded songs: the offline database and its DAO, as the screens reach them through App. */
class OfflineDBManager(context: Context) {
    private val database = Room.databaseBuilder(
        context.applicationContext, AppOfflineDatabase::class.java, "app_offline_database"
    ).build()

    val dao: OfflineDao = database.offlineDao()

    suspend fun getAllOffline(): List<OfflineBean> = dao.getAll()
    suspend fun insertOffline(offline: OfflineBean) = dao.insert(offline)
    suspend fun updateOffline(offline: OfflineBean) = dao.update(offline)
    suspend fun deleteOffline(offline: OfflineBean) = dao.delete(offline)
}
