/*
 * Implements FavoriteDao against the FavoriteBean table of AppFavoriteDatabase_Impl, handing each
 * suspend call to CoroutinesRoom.execute as a Callable. Writes go through an insertion or update
 * adapter that is built once in init, and each write is wrapped in its own transaction. Reads
 * acquire a pooled RoomSQLiteQuery and bind its arguments. They then map each cursor row to a
 * FavoriteBean column by column, and finally close the cursor and release the query. The
 * interface's getByVideoId and findByVideoId are not overridden here, so they reach the table
 * through getFavoriteByVideoId.
 */
package melody.offline.music.database

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import melody.offline.music.bean.FavoriteBean

public class FavoriteDao_Impl(
  __db: AppFavoriteDatabase_Impl,
) : FavoriteDao {
  private val __db: AppFavoriteDatabase_Impl

  private val __insertionAdapterOfFavoriteBean: EntityInsertionAdapter<FavoriteBean>

  private val __updateAdapterOfFavoriteBean: EntityDeletionOrUpdateAdapter<FavoriteBean>

  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfFavoriteBean = object : EntityInsertionAdapter<FavoriteBean>(__db) {
      // nullif(?, 0) turns an id of 0 into NULL, so an entity that was never saved is written with
      // a NULL id rather than 0, while an id of 7 is written as 7.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `FavoriteBean` (`videoId`,`title`,`name`,`thumbnail`,`isFavorite`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))"

      // Bind positions 1 to 6 follow the column list in createQuery, so changing the order in one
      // place and not the other puts values in the wrong columns.
      protected override fun bind(statement: SupportSQLiteStatement, entity: FavoriteBean) {
        statement.bindString(1, entity.videoId)
        statement.bindString(2, entity.title)
        statement.bindString(3, entity.name)
        // thumbnail is the one nullable field, so a null value binds SQL NULL instead of going
        // through bindString.
        if (entity.thumbnail == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.thumbnail)
        }
        // SQLite has no boolean type, so isFavorite is stored as 1 for true and 0 for false; the
        // readers map any nonzero value back to true.
        val _tmp: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        statement.bindLong(6, entity.id)
      }
    }
    // The deletion adapter is built but not kept
    object : EntityDeletionOrUpdateAdapter<FavoriteBean>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `FavoriteBean` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: FavoriteBean) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfFavoriteBean = object : EntityDeletionOrUpdateAdapter<FavoriteBean>(__db) {
      // OR ABORT makes a constraint violation throw and undo only this statement.
      protected override fun createQuery(): String = "UPDATE OR ABORT `FavoriteBean` SET `videoId` = ?,`title` = ?,`name` = ?,`thumbnail` = ?,`isFavorite` = ?,`id` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: FavoriteBean) {
        statement.bindString(1, entity.videoId)
        statement.bindString(2, entity.title)
        statement.bindString(3, entity.name)
        if (entity.thumbnail == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.thumbnail)
        }
        val _tmp: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        // The id is bound twice: position 6 rewrites id with its own value and position 7 selects
        // the row. A bean whose id matches no row, such as an unsaved one with id 0, updates
        // nothing and raises no error.
        statement.bindLong(6, entity.id)
        statement.bindLong(7, entity.id)
      }
    }
    this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM FavoriteBean"
        return _query
      }
    }
  }


  override suspend fun getAllFavorites(): List<FavoriteBean> {
    val _sql: String = "SELECT * FROM FavoriteBean"
    // The second argument is the number of ? placeholders; this query has none, so nothing is
    // bound.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    // Passing false means a single read runs without a transaction, and the signal lets a
    // cancelled coroutine cancel the running query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<FavoriteBean>> {
      override fun call(): List<FavoriteBean> {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
          // Columns are looked up by name once per query rather than per row, and a missing column
          // throws before any row is read.
          val _cursorIndexOfVideoId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId")
          val _cursorIndexOfTitle: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfThumbnail: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail")
          val _cursorIndexOfIsFavorite: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite")
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          // Sizing the list to the cursor's row count avoids regrowth; an empty table gives an
          // empty list.
          val _result: MutableList<FavoriteBean> = ArrayList<FavoriteBean>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: FavoriteBean
            val _tmpVideoId: String
            _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId)
            val _tmpTitle: String
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpThumbnail: String?
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail)
            }
            val _tmpIsFavorite: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite)
            _tmpIsFavorite = _tmp != 0
            // id is not a constructor argument, so it is set on the new object after construction.
            _item = FavoriteBean(_tmpVideoId,_tmpTitle,_tmpName,_tmpThumbnail,_tmpIsFavorite)
            _item.id = _cursor.getLong(_cursorIndexOfId)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  override suspend fun updateFavorite(favorite: FavoriteBean) {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        // If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the write
        // back.
        __db.beginTransaction()
        try {
          __updateAdapterOfFavoriteBean.handle(favorite)
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  override suspend fun insertFavorite(favorite: FavoriteBean) {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        __db.beginTransaction()
        try {
          // The new id is not written back, so favorite.id keeps the value the caller passed in.
          __insertionAdapterOfFavoriteBean.insert(favorite)
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  override suspend fun getFavoriteByVideoId(videoId: String): FavoriteBean? {
    val _sql: String = "SELECT * FROM FavoriteBean WHERE videoId = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    // Placeholder indexes start at 1, matching the single ? in the query.
    _statement.bindString(_argIndex, videoId)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<FavoriteBean?> {
      override fun call(): FavoriteBean? {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
          val _cursorIndexOfVideoId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId")
          val _cursorIndexOfTitle: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfThumbnail: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail")
          val _cursorIndexOfIsFavorite: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite")
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _result: FavoriteBean?
          if (_cursor.moveToFirst()) {
            val _tmpVideoId: String
            _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId)
            val _tmpTitle: String
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpThumbnail: String?
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail)
            }
            val _tmpIsFavorite: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite)
            _tmpIsFavorite = _tmp != 0
            _result = FavoriteBean(_tmpVideoId,_tmpTitle,_tmpName,_tmpThumbnail,_tmpIsFavorite)
            _result.id = _cursor.getLong(_cursorIndexOfId)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }
}
