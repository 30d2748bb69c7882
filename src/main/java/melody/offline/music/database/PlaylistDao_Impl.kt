/*
 * Stores and reads playlists and their items in two SQLite tables, playlists and playlist_items,
 * through Room. Writes go through six statement adapters built once in the constructor. Each
 * adapter pairs a fixed SQL string with a bind method that maps entity fields to numbered
 * placeholders. The suspend write methods run one adapter between beginTransaction and
 * endTransaction, so a thrown error leaves nothing committed. Reads acquire a pooled
 * RoomSQLiteQuery, walk a cursor by column name, rebuild Playlist or PlaylistItem objects, and
 * close the cursor and release the query in finally. The two list reads block the calling thread,
 * while the single-row lookups and every write suspend and are handed to CoroutinesRoom.execute.
 */
package melody.offline.music.database

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import melody.offline.music.bean.Playlist
import melody.offline.music.bean.PlaylistItem

/**
 * Every adapter and query below runs against the one database given here, and the six adapters are
 * the only state the class keeps.
 */
@Suppress("unchecked_cast")
class PlaylistDao_Impl(
  private val __db: AppPlaylistDatabase_Impl,
) : PlaylistDao {
  /**
   * Built once in init and reused for each insert; the SQL text never changes, so only the bound
   * values differ between calls.
   */
  private val __insertionAdapterOfPlaylist: EntityInsertionAdapter<Playlist>

  private val __insertionAdapterOfPlaylistItem: EntityInsertionAdapter<PlaylistItem>

  /**
   * Delete adapters match on id alone, so every other field of the passed entity is ignored, and
   * an entity whose id matches no row deletes nothing.
   */
  private val __deletionAdapterOfPlaylist: EntityDeletionOrUpdateAdapter<Playlist>

  private val __deletionAdapterOfPlaylistItem: EntityDeletionOrUpdateAdapter<PlaylistItem>

  /**
   * Update adapters rewrite every column of the row whose id equals the entity's id, so a caller
   * must pass a fully filled entity, not just the changed fields.
   */
  private val __updateAdapterOfPlaylist: EntityDeletionOrUpdateAdapter<Playlist>

  private val __updateAdapterOfPlaylistItem: EntityDeletionOrUpdateAdapter<PlaylistItem>

  init {
    this.__insertionAdapterOfPlaylist = object : EntityInsertionAdapter<Playlist>(__db) {
      // nullif(?, 0) turns a bound id of 0 into NULL, so Playlist(0, "Mix") is inserted with no
      // explicit key for the table to fill in, while Playlist(7, "Mix") is inserted with key 7. OR
      // ABORT makes a constraint clash throw and undo this statement.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `playlists` (`id`,`title`) VALUES (nullif(?, 0),?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: Playlist) {
        // Placeholder indexes are 1-based and must follow the column order in the SQL above;
        // reordering either side silently stores values in the wrong columns.
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.title)
      }
    }
    this.__insertionAdapterOfPlaylistItem = object : EntityInsertionAdapter<PlaylistItem>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `playlist_items` (`id`,`playlist_id`,`videoId`,`title`,`name`,`thumbnail`,`bytesDownloaded`,`size`,`isOffline`,`isFavorite`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: PlaylistItem) {
        statement.bindLong(1, entity.id.toLong())
        // Nullable fields bind SQL NULL explicitly, because bindLong and bindString take no null
        // value.
        if (entity.playlistId == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, entity.playlistId.toLong())
        }
        statement.bindString(3, entity.videoId)
        statement.bindString(4, entity.title)
        statement.bindString(5, entity.name)
        if (entity.thumbnail == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, entity.thumbnail)
        }
        if (entity.bytesDownloaded == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, entity.bytesDownloaded!!.toLong())
        }
        if (entity.size == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, entity.size!!)
        }
        // Booleans are stored as 1 or 0; the read methods turn any nonzero stored value back into
        // true.
        val _tmp: Int = if (entity.isOffline) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        val _tmp_1: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(10, _tmp_1.toLong())
      }
    }
    this.__deletionAdapterOfPlaylist = object : EntityDeletionOrUpdateAdapter<Playlist>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `playlists` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: Playlist) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__deletionAdapterOfPlaylistItem = object : EntityDeletionOrUpdateAdapter<PlaylistItem>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `playlist_items` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: PlaylistItem) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfPlaylist = object : EntityDeletionOrUpdateAdapter<Playlist>(__db) {
      // The id is both written and matched: index 1 sets it and index 3 finds the row. Both come
      // from entity.id, so this statement never changes a playlist's key.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `playlists` SET `id` = ?,`title` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: Playlist) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.title)
        statement.bindLong(3, entity.id.toLong())
      }
    }
    this.__updateAdapterOfPlaylistItem = object : EntityDeletionOrUpdateAdapter<PlaylistItem>(__db) {
      // Eleven placeholders: the first ten follow the same column order as the insert, and the
      // eleventh repeats the id for the WHERE clause.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `playlist_items` SET `id` = ?,`playlist_id` = ?,`videoId` = ?,`title` = ?,`name` = ?,`thumbnail` = ?,`bytesDownloaded` = ?,`size` = ?,`isOffline` = ?,`isFavorite` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: PlaylistItem) {
        statement.bindLong(1, entity.id.toLong())
        if (entity.playlistId == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, entity.playlistId.toLong())
        }
        statement.bindString(3, entity.videoId)
        statement.bindString(4, entity.title)
        statement.bindString(5, entity.name)
        if (entity.thumbnail == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, entity.thumbnail)
        }
        if (entity.bytesDownloaded == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, entity.bytesDownloaded!!.toLong())
        }
        if (entity.size == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, entity.size!!)
        }
        val _tmp: Int = if (entity.isOffline) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        val _tmp_1: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(10, _tmp_1.toLong())
        // Index 11 must carry the same value as index 1; if they differed, the matched row would
        // be moved to another key.
        statement.bindLong(11, entity.id.toLong())
      }
    }
  }

  /**
   * insertAndReturnId gives the SQLite rowid of the new row, so a caller inserting Playlist(0,
   * ...) learns the key the row received. If the insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back.
   */
  public override suspend fun insertPlaylist(playlist: Playlist): Long = CoroutinesRoom.execute(__db, true, Callable<Long> {
      __db.beginTransaction()
      try {
        val _result: Long = __insertionAdapterOfPlaylist.insertAndReturnId(playlist)
        __db.setTransactionSuccessful()
        return@Callable _result
      } finally {
        __db.endTransaction()
      }
    })

  /**
   * Same transaction pattern as insertPlaylist, but no id is returned. A caller that inserts an
   * item with id 0 cannot learn the key it received without reading it back.
   */
  public override suspend fun insertItem(item: PlaylistItem): Unit = CoroutinesRoom.execute(__db, true, Callable<Unit> {
      __db.beginTransaction()
      try {
        __insertionAdapterOfPlaylistItem.insert(item)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    })

  /**
   * Blocking read of every playlist with no ORDER BY, so the order is whatever SQLite returns; an
   * empty table gives an empty list.
   */
  public override fun getPlaylists(): List<Playlist> {
    val _sql: String = "SELECT * FROM playlists"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.Companion.acquire(_sql, 0)
    // Room rejects this blocking read when the current thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
    try {
      // Column positions are looked up by name once, before the loop, so SELECT * does not depend
      // on the table's column order; a missing column throws here.
      val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfTitle: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "title")
      // getCount sizes the list up front, so adding rows never makes it regrow.
      val _result: MutableList<Playlist> = ArrayList<Playlist>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: Playlist
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpTitle: String
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
        _item = Playlist(_tmpId,_tmpTitle)
        _result.add(_item)
      }
      return _result
    } finally {
      // The cursor is closed before the query returns to the pool. After release, RoomSQLiteQuery
      // may hand the same object to another query, so _statement must not be used again.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Rows whose playlist_id is NULL never equal the bound value, so items not attached to any
   * playlist are never returned here.
   */
  public override fun getItemsByPlaylistId(playlistId: Int): List<PlaylistItem> {
    val _sql: String = "SELECT * FROM playlist_items WHERE playlist_id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.Companion.acquire(_sql, 1)
    var _argIndex: Int = 1
    // Position 1 fills the single ? in _sql, matching the argument count of 1 given to acquire.
    _statement.bindLong(_argIndex, playlistId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfPlaylistId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id")
      val _cursorIndexOfVideoId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId")
      val _cursorIndexOfTitle: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "title")
      val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfThumbnail: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail")
      val _cursorIndexOfBytesDownloaded: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesDownloaded")
      val _cursorIndexOfSize: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "size")
      val _cursorIndexOfIsOffline: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline")
      val _cursorIndexOfIsFavorite: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite")
      val _result: MutableList<PlaylistItem> = ArrayList<PlaylistItem>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: PlaylistItem
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        // Nullable columns are tested with isNull first, because getInt on a NULL column yields 0,
        // which would look like a real id.
        val _tmpPlaylistId: Int?
        if (_cursor.isNull(_cursorIndexOfPlaylistId)) {
          _tmpPlaylistId = null
        } else {
          _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId)
        }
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
        val _tmpBytesDownloaded: Long?
        if (_cursor.isNull(_cursorIndexOfBytesDownloaded)) {
          _tmpBytesDownloaded = null
        } else {
          _tmpBytesDownloaded = _cursor.getLong(_cursorIndexOfBytesDownloaded)
        }
        val _tmpSize: String?
        if (_cursor.isNull(_cursorIndexOfSize)) {
          _tmpSize = null
        } else {
          _tmpSize = _cursor.getString(_cursorIndexOfSize)
        }
        val _tmpIsOffline: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfIsOffline)
        // Any nonzero stored value, not only 1, reads as true.
        _tmpIsOffline = _tmp != 0
        val _tmpIsFavorite: Boolean
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite)
        _tmpIsFavorite = _tmp_1 != 0
        _item = PlaylistItem(_tmpId,_tmpPlaylistId,_tmpVideoId,_tmpTitle,_tmpName,_tmpThumbnail,_tmpBytesDownloaded,_tmpSize,_tmpIsOffline,_tmpIsFavorite)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * handle returns the number of rows deleted, but the count is dropped. Deleting an item whose id
   * is absent completes without any signal.
   */
  public override suspend fun deleteItem(item: PlaylistItem): Unit = CoroutinesRoom.execute(__db, true, Callable<Unit> {
      __db.beginTransaction()
      try {
        __deletionAdapterOfPlaylistItem.handle(item)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    })

  public override suspend fun deletePlaylist(playlist: Playlist): Unit = CoroutinesRoom.execute(__db, true, Callable<Unit> {
      __db.beginTransaction()
      try {
        __deletionAdapterOfPlaylist.handle(playlist)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    })

  /**
   * handleMultiple runs one DELETE per item inside this single transaction, so either all of the
   * items go or, if one statement throws, none do. An empty list runs no DELETE.
   */
  public override suspend fun deleteItems(items: List<PlaylistItem>): Unit = CoroutinesRoom.execute(__db, true, Callable<Unit> {
      __db.beginTransaction()
      try {
        __deletionAdapterOfPlaylistItem.handleMultiple(items)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    })

  /**
   * The affected-row count is dropped, so updating a playlist whose id is absent changes nothing
   * and reports nothing.
   */
  public override suspend fun updatePlaylist(playlist: Playlist): Unit = CoroutinesRoom.execute(__db, true, Callable<Unit> {
      __db.beginTransaction()
      try {
        __updateAdapterOfPlaylist.handle(playlist)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    })

  /**
   * Returns the rows updated: 1 when item.id exists and 0 when no row has that id, which lets a
   * caller detect a missing item.
   */
  public override suspend fun updateItem(item: PlaylistItem): Int = CoroutinesRoom.execute(__db, true, Callable<Int> {
      __db.beginTransaction()
      try {
        val _result: Int = __updateAdapterOfPlaylistItem.handle(item)
        __db.setTransactionSuccessful()
        return@Callable _result
      } finally {
        __db.endTransaction()
      }
    })

  /**
   * The title must match exactly. If several playlists share a title, moveToFirst takes whichever
   * row SQLite returns first, and no match gives null.
   */
  public override suspend fun findPlaylistByName(name: String): Playlist? {
    val _sql: String = "SELECT * FROM playlists WHERE title = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.Companion.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, name)
    // The signal goes to CoroutinesRoom.execute with inTransaction false, so this read opens no
    // transaction of its own.
    val _cancellationSignal: CancellationSignal? = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable<Playlist?> {
      val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
      try {
        val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
        val _cursorIndexOfTitle: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "title")
        val _result: Playlist?
        if (_cursor.moveToFirst()) {
          val _tmpId: Int
          _tmpId = _cursor.getInt(_cursorIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
          _result = Playlist(_tmpId,_tmpTitle)
        } else {
          _result = null
        }
        return@Callable _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    })
  }

  /**
   * Maps a single row the same way getItemsByPlaylistId maps each row, looked up by the item's id
   * instead of its playlist.
   */
  private suspend fun findItemById(id: Int): PlaylistItem? {
    val _sql: String = "SELECT * FROM playlist_items WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.Companion.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id.toLong())
    val _cancellationSignal: CancellationSignal? = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable<PlaylistItem?> {
      val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
      try {
        val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
        val _cursorIndexOfPlaylistId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id")
        val _cursorIndexOfVideoId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId")
        val _cursorIndexOfTitle: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "title")
        val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "name")
        val _cursorIndexOfThumbnail: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail")
        val _cursorIndexOfBytesDownloaded: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesDownloaded")
        val _cursorIndexOfSize: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "size")
        val _cursorIndexOfIsOffline: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline")
        val _cursorIndexOfIsFavorite: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite")
        val _result: PlaylistItem?
        if (_cursor.moveToFirst()) {
          val _tmpId: Int
          _tmpId = _cursor.getInt(_cursorIndexOfId)
          val _tmpPlaylistId: Int?
          if (_cursor.isNull(_cursorIndexOfPlaylistId)) {
            _tmpPlaylistId = null
          } else {
            _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId)
          }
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
          val _tmpBytesDownloaded: Long?
          if (_cursor.isNull(_cursorIndexOfBytesDownloaded)) {
            _tmpBytesDownloaded = null
          } else {
            _tmpBytesDownloaded = _cursor.getLong(_cursorIndexOfBytesDownloaded)
          }
          val _tmpSize: String?
          if (_cursor.isNull(_cursorIndexOfSize)) {
            _tmpSize = null
          } else {
            _tmpSize = _cursor.getString(_cursorIndexOfSize)
          }
          val _tmpIsOffline: Boolean
          val _tmp: Int
          _tmp = _cursor.getInt(_cursorIndexOfIsOffline)
          _tmpIsOffline = _tmp != 0
          val _tmpIsFavorite: Boolean
          val _tmp_1: Int
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite)
          _tmpIsFavorite = _tmp_1 != 0
          _result = PlaylistItem(_tmpId,_tmpPlaylistId,_tmpVideoId,_tmpTitle,_tmpName,_tmpThumbnail,_tmpBytesDownloaded,_tmpSize,_tmpIsOffline,_tmpIsFavorite)
        } else {
          _result = null
        }
        return@Callable _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    })
  }

  /**
   * Same shape as findPlaylistByName but keyed on id; returns null when no row has that id.
   */
  public override suspend fun findPlaylistById(id: Int): Playlist? {
    val _sql: String = "SELECT * FROM playlists WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.Companion.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id.toLong())
    val _cancellationSignal: CancellationSignal? = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable<Playlist?> {
      val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
      try {
        val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
        val _cursorIndexOfTitle: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "title")
        val _result: Playlist?
        if (_cursor.moveToFirst()) {
          val _tmpId: Int
          _tmpId = _cursor.getInt(_cursorIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
          _result = Playlist(_tmpId,_tmpTitle)
        } else {
          _result = null
        }
        return@Callable _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    })
  }

  /**
   * Deletes the playlist with this id; its items go with it through the ON DELETE CASCADE key.
   */
  public override suspend fun deletePlaylistById(id: Int): Unit = CoroutinesRoom.execute(__db, true, Callable<Unit> {
      // The statement is compiled on every call rather than cached like the adapters, and it is
      // bound before the transaction begins. It is closed in finally after endTransaction, whether
      // or not the delete throws.
      val _stmt: SupportSQLiteStatement = __db.compileStatement("DELETE FROM playlists WHERE id = ?")
      _stmt.bindLong(1, id.toLong())
      __db.beginTransaction()
      try {
        // The count of deleted rows is ignored, so an unknown id deletes nothing and raises no
        // error.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
        _stmt.close()
      }
    })
}
