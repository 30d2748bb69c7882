/*
 * Implements OfflineDao's reads and writes over the OfflineBean table using Room's statement
 * adapters. Insert, update and delete each go through write, which runs the adapter call inside a
 * transaction on Room's coroutine executor. The three queries go through read, which binds at most
 * one String argument and turns each cursor row into an OfflineBean. Insert and update share
 * bindColumns, so both SQL strings must list their nine placeholders in the same column order it
 * binds.
 */
package melody.offline.music.database

import android.database.Cursor
import android.os.CancellationSignal

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

import java.util.concurrent.Callable

import melody.offline.music.bean.OfflineBean

/**
 * Room DAO over the `OfflineBean` table. Every write runs in its own transaction; reads map the
 * cursor columns by name.
 */
class OfflineDao_Impl(
  private val __db: AppOfflineDatabase_Impl
) : OfflineDao {
  private val __insertionAdapterOfOfflineBean: EntityInsertionAdapter<OfflineBean>
  private val __deletionAdapterOfOfflineBean: EntityDeletionOrUpdateAdapter<OfflineBean>
  private val __updateAdapterOfOfflineBean: EntityDeletionOrUpdateAdapter<OfflineBean>

  init {
    this.__insertionAdapterOfOfflineBean = object : EntityInsertionAdapter<OfflineBean>(__db) {
      // nullif turns id 0 into NULL so SQLite assigns the key; OR ABORT makes a taken id throw.
      override fun createQuery(): String =
          "INSERT OR ABORT INTO `OfflineBean` (`videoId`,`title`,`name`,`thumbnail`,`bytesDownloaded`,`size`,`isOffline`,`isFavorite`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))"

      override fun bind(statement: SupportSQLiteStatement, entity: OfflineBean) {
        bindColumns(statement, entity)
      }
    }
    // Binds only the key, so a bean whose id matches no row deletes nothing.
    this.__deletionAdapterOfOfflineBean = object : EntityDeletionOrUpdateAdapter<OfflineBean>(__db) {
      override fun createQuery(): String = "DELETE FROM `OfflineBean` WHERE `id` = ?"

      override fun bind(statement: SupportSQLiteStatement, entity: OfflineBean) {
        statement.bindLong(1, entity.id)
      }
    }
    // Binds the nine SET columns, then binds the id a second time as the WHERE argument, so the
    // key itself never changes. For example, a bean with id 7 runs SET …, id = 7 WHERE id = 7. If
    // no row has that id, nothing is updated.
    this.__updateAdapterOfOfflineBean = object : EntityDeletionOrUpdateAdapter<OfflineBean>(__db) {
      override fun createQuery(): String =
          "UPDATE OR ABORT `OfflineBean` SET `videoId` = ?,`title` = ?,`name` = ?,`thumbnail` = ?,`bytesDownloaded` = ?,`size` = ?,`isOffline` = ?,`isFavorite` = ?,`id` = ? WHERE `id` = ?"

      override fun bind(statement: SupportSQLiteStatement, entity: OfflineBean) {
        bindColumns(statement, entity)
        statement.bindLong(10, entity.id)
      }
    }
  }

  /** Binds the nine columns in table order, id last. */
  private fun bindColumns(statement: SupportSQLiteStatement, entity: OfflineBean) {
    statement.bindString(1, entity.videoId)
    statement.bindString(2, entity.title)
    statement.bindString(3, entity.name)
    // Nullable columns bind SQL NULL rather than a value; read maps NULL back to null through
    // isNull.
    val _thumbnail: String? = entity.thumbnail
    if (_thumbnail == null) statement.bindNull(4) else statement.bindString(4, _thumbnail)
    val _bytesDownloaded: Long? = entity.bytesDownloaded
    if (_bytesDownloaded == null) statement.bindNull(5) else statement.bindLong(5, _bytesDownloaded)
    val _size: String? = entity.size
    if (_size == null) statement.bindNull(6) else statement.bindString(6, _size)
    // Booleans are stored as 1 or 0; read treats any non-zero integer as true.
    statement.bindLong(7, if (entity.isOffline) 1L else 0L)
    statement.bindLong(8, if (entity.isFavorite) 1L else 0L)
    statement.bindLong(9, entity.id)
  }

  /**
   * The transaction commits only if block returns. When block throws, setTransactionSuccessful is
   * skipped, endTransaction rolls back and the exception reaches the caller. Passing true tells
   * CoroutinesRoom to run the callable in Room's transaction context.
   */
  private suspend fun write(block: () -> Unit): Unit = CoroutinesRoom.execute(__db, true,
      Callable<Unit> {
    __db.beginTransaction()
    try {
      block()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  })

  /**
   * An id of 0 lets SQLite choose the key. The generated id is neither returned to the caller nor
   * written into the bean by this method.
   */
  override suspend fun insert(offlineBean: OfflineBean) =
      write { __insertionAdapterOfOfflineBean.insert(offlineBean) }

  override suspend fun update(offlineBean: OfflineBean) =
      write { __updateAdapterOfOfflineBean.handle(offlineBean) }

  override suspend fun delete(offlineBean: OfflineBean) =
      write { __deletionAdapterOfOfflineBean.handle(offlineBean) }

  override suspend fun getOffline(id: String): OfflineBean? =
      read("SELECT * FROM OfflineBean WHERE id = ? LIMIT 1", id).firstOrNull()

  override suspend fun getOfflineByVideoId(videoId: String): OfflineBean? =
      read("SELECT * FROM OfflineBean WHERE videoId = ? LIMIT 1", videoId).firstOrNull()

  /**
   * Passes no argument, so every row comes back in SQLite's own order, as the query has no ORDER
   * BY.
   */
  override suspend fun getAll(): List<OfflineBean> = read("SELECT * FROM OfflineBean", null)

  /** Runs [sql] with its one String argument (if any) and maps every row. */
  private suspend fun read(sql: String, arg: String?): List<OfflineBean> {
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, if (arg == null) 0 else 1)
    if (arg != null) _statement.bindString(1, arg)
    // Reads run outside a transaction. The CancellationSignal lets a cancelled coroutine abort the
    // running query.
    return CoroutinesRoom.execute(__db, false, CancellationSignal(), Callable<List<OfflineBean>> {
      val _cursor: Cursor = query(__db, _statement, false)
      try {
        // Columns are looked up by name once, before the loop. A missing column throws
        // IllegalArgumentException instead of reading a wrong index.
        val _videoId: Int = getColumnIndexOrThrow(_cursor, "videoId")
        val _title: Int = getColumnIndexOrThrow(_cursor, "title")
        val _name: Int = getColumnIndexOrThrow(_cursor, "name")
        val _thumbnail: Int = getColumnIndexOrThrow(_cursor, "thumbnail")
        val _bytesDownloaded: Int = getColumnIndexOrThrow(_cursor, "bytesDownloaded")
        val _size: Int = getColumnIndexOrThrow(_cursor, "size")
        val _isOffline: Int = getColumnIndexOrThrow(_cursor, "isOffline")
        val _isFavorite: Int = getColumnIndexOrThrow(_cursor, "isFavorite")
        val _id: Int = getColumnIndexOrThrow(_cursor, "id")
        val _result = ArrayList<OfflineBean>(_cursor.getCount())
        while (_cursor.moveToNext()) {
          // The constructor takes the eight data columns; id is assigned afterwards from its own
          // column.
          val _item = OfflineBean(
            _cursor.getString(_videoId),
            _cursor.getString(_title),
            _cursor.getString(_name),
            if (_cursor.isNull(_thumbnail)) null else _cursor.getString(_thumbnail),
            if (_cursor.isNull(_bytesDownloaded)) null else _cursor.getLong(_bytesDownloaded),
            if (_cursor.isNull(_size)) null else _cursor.getString(_size),
            _cursor.getInt(_isOffline) != 0,
            _cursor.getInt(_isFavorite) != 0
          )
          _item.id = _cursor.getLong(_id)
          _result.add(_item)
        }
        _result
      } finally {
        // Runs on success and on failure: the cursor is closed and the query goes back to Room's
        // pool, so _statement must not be used after this point.
        _cursor.close()
        _statement.release()
      }
    })
  }
}
