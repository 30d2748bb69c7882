package melody.offline.music.database;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/** The clearAllTables step of the database _Impl classes: empties their tables in one transaction. */
final class RoomTables {
    private RoomTables() {
    }

    static void clearAll(RoomDatabase database, String... tables) {
        database.assertNotMainThread();
        final SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        try {
            database.beginTransaction();
            // Child rows go with their parents only at commit, whatever the order of the tables.
            db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            for (String table : tables) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }
}
