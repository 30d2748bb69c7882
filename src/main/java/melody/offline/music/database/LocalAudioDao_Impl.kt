/*
 * Implements LocalAudioDao with Room for the Audio table. The constructor builds each SQL
 * statement once against the same database: an insert adapter, a delete adapter, an update adapter
 * that work on one Audio by id, and a shared statement that clears the table. Writes run through
 * CoroutinesRoom.execute inside an explicit transaction, so a statement that throws ends the
 * transaction without marking it successful and nothing is committed. Reads take a pooled
 * RoomSQLiteQuery, find each column by name, turn each cursor row into an Audio, and release both
 * the cursor and the query in finally.
 */
package melody.offline.music.database

import android.database.Cursor
import android.os.CancellationSignal

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

import java.util.concurrent.Callable

import melody.offline.music.bean.Audio

@Suppress("UNCHECKED_CAST")
class LocalAudioDao_Impl(
  private val __db: AppDatabase_Impl
) : LocalAudioDao {
  /**
   * Reused by every insertAudioFile call; it binds the six Audio columns in the order the INSERT
   * lists them.
   */
  private val __insertionAdapterOfAudio: EntityInsertionAdapter<Audio>
  private val __deletionAdapterOfAudio: EntityDeletionOrUpdateAdapter<Audio>
  private val __updateAdapterOfAudio: EntityDeletionOrUpdateAdapter<Audio>
  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement
  init {
    this.__insertionAdapterOfAudio = object : EntityInsertionAdapter<Audio>(__db) {
      // nullif turns a bound id of 0 into NULL, so an Audio not yet saved (id 0) gets its key from
      // the database. A nonzero id is inserted as given, and OR REPLACE overwrites any row that
      // already has that key.
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `Audio` (`name`,`file`,`image`,`duration`,`selected`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))"

      override fun bind(statement: SupportSQLiteStatement, entity: Audio) {
        statement.bindString(1, entity.name)
        statement.bindString(2, entity.file)
        statement.bindString(3, entity.image)
        statement.bindLong(4, entity.duration)
        // The boolean is stored as 1 or 0; the readers below treat any nonzero value as true.
        val _tmp: Int = if (entity.selected) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        // This value feeds nullif, so id 0 is stored as NULL rather than as the key 0.
        statement.bindLong(6, entity.id)
      }
    }
    // Rows are matched on id alone; the Audio's other fields play no part in the delete.
    this.__deletionAdapterOfAudio = object : EntityDeletionOrUpdateAdapter<Audio>(__db) {
      override fun createQuery(): String = "DELETE FROM `Audio` WHERE `id` = ?"

      override fun bind(statement: SupportSQLiteStatement, entity: Audio) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfAudio = object : EntityDeletionOrUpdateAdapter<Audio>(__db) {
      // OR ABORT makes a constraint conflict throw, so updateAudioFile skips
      // setTransactionSuccessful and its transaction is not committed.
      override fun createQuery(): String =
          "UPDATE OR ABORT `Audio` SET `name` = ?,`file` = ?,`image` = ?,`duration` = ?,`selected` = ?,`id` = ? WHERE `id` = ?"

      override fun bind(statement: SupportSQLiteStatement, entity: Audio) {
        statement.bindString(1, entity.name)
        statement.bindString(2, entity.file)
        statement.bindString(3, entity.image)
        statement.bindLong(4, entity.duration)
        val _tmp: Int = if (entity.selected) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        // Parameter 6 writes the id column and parameter 7 selects the row. Both come from
        // entity.id, so the key never changes; an id that matches no row updates nothing and
        // raises no error.
        statement.bindLong(6, entity.id)
        statement.bindLong(7, entity.id)
      }
    }
    // Compiled once and shared between calls; the statement removes every Audio row.
    this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        val _query: String = "DELETE FROM Audio"
        return _query
      }
    }
  }

  /**
   * The true flag runs the callable as a transactional write; the begin/end inside still wraps the
   * single insert.
   */
  override suspend fun insertAudioFile(audio: Audio): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfAudio.insert(audio)
        // Success is marked only after the insert returns. If the insert throws, this line is
        // skipped and endTransaction does not commit.
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  override suspend fun updateAudioFile(audio: Audio): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    override fun call() {
      __db.beginTransaction()
      try {
        // handle returns the number of rows changed, and that number is dropped, so updating an id
        // that is not stored passes silently.
        __updateAdapterOfAudio.handle(audio)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  override suspend fun getAllAudioFiles(): List<Audio> {
    val _sql: String = "SELECT * FROM Audio"
    // The query comes from a pool keyed by its argument count (0 here), and it must go back with
    // release, which the finally block below does.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // No transaction is used for this read. The CancellationSignal lets a cancelled coroutine stop
    // the query.
    return CoroutinesRoom.execute(__db, false, CancellationSignal(), object : Callable<List<Audio>>
        {
      override fun call(): List<Audio> {
        val _cursor: Cursor = query(__db, _statement, false)
        try {
          // Indices are looked up by name once before the loop, so the column order of SELECT *
          // does not matter; a missing column throws instead of reading the wrong one.
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfFile: Int = getColumnIndexOrThrow(_cursor, "file")
          val _cursorIndexOfImage: Int = getColumnIndexOrThrow(_cursor, "image")
          val _cursorIndexOfDuration: Int = getColumnIndexOrThrow(_cursor, "duration")
          val _cursorIndexOfSelected: Int = getColumnIndexOrThrow(_cursor, "selected")
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          // Sized to the row count; an empty table gives an empty list, never null.
          val _result: MutableList<Audio> = ArrayList<Audio>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: Audio
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpFile: String
            _tmpFile = _cursor.getString(_cursorIndexOfFile)
            val _tmpImage: String
            _tmpImage = _cursor.getString(_cursorIndexOfImage)
            val _tmpDuration: Long
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration)
            val _tmpSelected: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfSelected)
            _tmpSelected = _tmp != 0
            _item = Audio(_tmpName,_tmpFile,_tmpImage,_tmpDuration,_tmpSelected)
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            // id is not a constructor argument, so it is set afterwards; the returned Audio keeps
            // its stored key and can be passed back to updateAudioFile.
            _item.id = _tmpId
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

  override suspend fun findByName(name: String): Audio? {
    // There is no ORDER BY, so when several rows share a name SQLite decides which one comes back.
    val _sql: String = "SELECT * FROM Audio WHERE name = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    // The name is bound before execution and stays on the statement until release.
    _statement.bindString(_argIndex, name)
    return CoroutinesRoom.execute(__db, false, CancellationSignal(), object : Callable<Audio?> {
      override fun call(): Audio? {
        val _cursor: Cursor = query(__db, _statement, false)
        try {
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfFile: Int = getColumnIndexOrThrow(_cursor, "file")
          val _cursorIndexOfImage: Int = getColumnIndexOrThrow(_cursor, "image")
          val _cursorIndexOfDuration: Int = getColumnIndexOrThrow(_cursor, "duration")
          val _cursorIndexOfSelected: Int = getColumnIndexOrThrow(_cursor, "selected")
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _result: Audio?
          if (_cursor.moveToFirst()) {
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpFile: String
            _tmpFile = _cursor.getString(_cursorIndexOfFile)
            val _tmpImage: String
            _tmpImage = _cursor.getString(_cursorIndexOfImage)
            val _tmpDuration: Long
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration)
            val _tmpSelected: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfSelected)
            _tmpSelected = _tmp != 0
            _result = Audio(_tmpName,_tmpFile,_tmpImage,_tmpDuration,_tmpSelected)
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            _result.id = _tmpId
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          // After release the query is back in the pool, so _statement must not be used again.
          _statement.release()
        }
      }
    })
  }
}
