package melody.offline.music.database

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery

/*
 * The DAO _Impl classes call Room's cursor helpers as DBUtil.query and CursorUtil.*, the names
 * Java sees them under; Kotlin cannot name those file facades, so these objects forward to the
 * same top-level functions.
 */

internal object DBUtil {
    fun query(
        db: RoomDatabase, sqLiteQuery: SupportSQLiteQuery, maybeCopy: Boolean,
        signal: CancellationSignal? = null
    ): Cursor = androidx.room.util.query(db, sqLiteQuery, maybeCopy, signal)
}

internal object CursorUtil {
    fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int =
        androidx.room.util.getColumnIndexOrThrow(cursor, name)
}
