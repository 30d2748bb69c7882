/*
 * Carries out each CurrentPlayingAudioDao method against the current_playing_audio table of one
 * CurrentAudioDatabase_Impl. The init block builds statement adapters that copy a
 * CurrentPlayingAudio's fields into positional SQL parameters in the fixed column order id, name,
 * file, image, duration, selected. insert and delete pass their adapter to CoroutinesRoom inside
 * an explicit transaction. getFirstAudio runs a plain query, reads the first cursor row and
 * rebuilds the entity from it, turning the stored integer back into the selected flag.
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

import melody.offline.music.bean.CurrentPlayingAudio

/**
 * Data Access Object for the current_playing_audio table.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class CurrentPlayingAudioDao_Impl(
  __db: CurrentAudioDatabase_Impl,
) : CurrentPlayingAudioDao {
  /**
   * Every adapter and query below works against this one database instance.
   */
  private val __db: CurrentAudioDatabase_Impl

  private val __insertionAdapterOfCurrentPlayingAudio:
      EntityInsertionAdapter<CurrentPlayingAudio>

  private val __deleteAdapterOfCurrentPlayingAudio: EntityDeletionOrUpdateAdapter<CurrentPlayingAudio>

  private val __updateAdapterOfCurrentPlayingAudio: EntityDeletionOrUpdateAdapter<CurrentPlayingAudio>

  init {
    this.__db = __db
    this.__insertionAdapterOfCurrentPlayingAudio = object :
        EntityInsertionAdapter<CurrentPlayingAudio>(__db) {
      // INSERT OR REPLACE overwrites any row whose key already exists. nullif writes a bound id of
      // 0 as NULL, so an entity with id 0 is stored without its own key, while an entity with id 7
      // replaces any existing row 7.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `current_playing_audio` (`id`,`name`,`file`,`image`,`duration`,`selected`) VALUES (nullif(?, 0),?,?,?,?,?)"

      // Parameter positions must follow the column list in createQuery: 1 id, 2 name, 3 file, 4
      // image, 5 duration, 6 selected. Changing one without the other puts values in the wrong
      // columns.
      protected override fun bind(statement: SupportSQLiteStatement, entity: CurrentPlayingAudio) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.name)
        statement.bindString(3, entity.file)
        statement.bindString(4, entity.image)
        statement.bindLong(5, entity.duration)
        // SQLite has no boolean type, so selected is stored as 1 for true and 0 for false, and
        // getFirstAudio reverses this.
        val _tmp: Int = if (entity.selected) 1 else 0
        statement.bindLong(6, _tmp.toLong())
      }
    }
    this.__deleteAdapterOfCurrentPlayingAudio = object :
        EntityDeletionOrUpdateAdapter<CurrentPlayingAudio>(__db) {
      // Rows are matched by id alone. Deleting an entity whose other fields differ from the stored
      // row still removes that row, and an id with no row deletes nothing.
      protected override fun createQuery(): String =
          "DELETE FROM `current_playing_audio` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: CurrentPlayingAudio) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfCurrentPlayingAudio = object :
        EntityDeletionOrUpdateAdapter<CurrentPlayingAudio>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `current_playing_audio` SET `id` = ?,`name` = ?,`file` = ?,`image` = ?,`duration` = ?,`selected` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: CurrentPlayingAudio) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.name)
        statement.bindString(3, entity.file)
        statement.bindString(4, entity.image)
        statement.bindLong(5, entity.duration)
        val _tmp: Int = if (entity.selected) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        statement.bindLong(7, entity.id)
      }
    }
  }

  /**
   * The true flag runs the callable on Room's transaction executor. The explicit begin, successful
   * and end calls make the insert commit only if it returns without throwing.
   */
  public override suspend fun insert(audio: CurrentPlayingAudio): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfCurrentPlayingAudio.insert(audio)
        __db.setTransactionSuccessful()
      } finally {
        // This runs even when the insert throws, and a transaction that never reached
        // setTransactionSuccessful is rolled back.
        __db.endTransaction()
      }
    }
  })

  /**
   * Follows the same transaction pattern as insert, so a failed delete leaves the table unchanged.
   */
  public override suspend fun delete(audio: CurrentPlayingAudio): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __deleteAdapterOfCurrentPlayingAudio.handle(audio)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun getFirstAudio(): CurrentPlayingAudio? {
    val _sql: String = "SELECT * FROM current_playing_audio LIMIT 1"
    // Taken from Room's shared statement pool with zero bind arguments, and it must be released in
    // the finally block below.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // Lets cancellation of the calling coroutine stop the running query.
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    // The false flag means the read runs outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
        Callable<CurrentPlayingAudio?> {
      public override fun call(): CurrentPlayingAudio? {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
          // Columns are looked up by name, so the read does not depend on the table's column
          // order. A missing column throws instead of yielding null.
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfFile: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "file")
          val _cursorIndexOfImage: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "image")
          val _cursorIndexOfDuration: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "duration")
          val _cursorIndexOfSelected: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "selected")
          val _result: CurrentPlayingAudio?
          if (_cursor.moveToFirst()) {
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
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
            // Any nonzero value reads as true, so 1 gives true and 0 gives false.
            _tmpSelected = _tmp != 0
            _result = CurrentPlayingAudio(_tmpId,_tmpName,_tmpFile,_tmpImage,_tmpDuration,_tmpSelected)
          } else {
            _result = null
          }
          return _result
        } finally {
          // The cursor is closed and the statement released on every path, including when a column
          // lookup throws.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }
}
