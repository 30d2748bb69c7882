/*
 * Supplies Room's open helper with the schema for the single current_playing_audio table at
 * version 1. It creates the table, drops it on destructive migration, and validates an existing
 * file against the expected columns. CurrentAudioDatabase_Impl constructs it with itself, and the
 * hooks reach back through that instance's package-private accessors to read callbacks, install
 * the opened connection and start invalidation tracking. In every hook that notifies callbacks,
 * they are notified after the delegate's own work.
 */
package melody.offline.music.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

class CurrentAudioDatabase_Impl$1 extends RoomOpenHelper.Delegate {
    /**
     * Owning database, reached for its callbacks and to receive the opened connection.
     */
    public final CurrentAudioDatabase_Impl database;

    public CurrentAudioDatabase_Impl$1(CurrentAudioDatabase_Impl impl) {
        // Schema version 1; Room compares it with the file's stored version to decide between a
        // plain open and a migration.
        super(1);
        this.database = impl;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        // Every column besides id is NOT NULL without a default, so an insert must supply name,
        // file, image, duration and selected.
        db.execSQL("CREATE TABLE IF NOT EXISTS `current_playing_audio` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `file` TEXT NOT NULL, `image` TEXT NOT NULL, `duration` INTEGER NOT NULL, `selected` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the identity hash that CurrentAudioDatabase_Impl passes to RoomOpenHelper; row 42
        // is replaced rather than duplicated when the table is created again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aec08b91f38304dc4928c20439c61a5a')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `current_playing_audio`");
        // Callbacks learn of the destructive migration only after the table is gone; a null list
        // means none are notified.
        List callbacks = database.callbacks();
        if (callbacks != null) {
            Iterator it = callbacks.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onDestructiveMigration(db);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        // Room runs createAllTables before this hook, so callbacks see the new table.
        List callbacks = database.callbacks();
        if (callbacks != null) {
            Iterator it = callbacks.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onCreate(db);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        database.setDatabase(db);
        database.initInvalidationTracker(db);
        List callbacks = database.callbacks();
        if (callbacks != null) {
            Iterator it = callbacks.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onOpen(db);
            }
        }
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        // Drops Room's FTS sync triggers before any migration step.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each Column lists name, type, not-null flag and primary key position, so id is 1 and the
        // other five are 0; the empty foreign key set means none are expected.
        HashMap columns = new HashMap(6);
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        columns.put("file", new TableInfo.Column("file", "TEXT", true, 0, null, 1));
        columns.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
        columns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        columns.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, 1));
        HashSet foreignKeys = new HashSet(0);
        HashSet indices = new HashSet(0);
        TableInfo tableInfo = new TableInfo("current_playing_audio", columns, foreignKeys, indices);
        TableInfo foundInfo = TableInfo.read(db, "current_playing_audio");
        // Any difference in columns, types or nullability fails the open, and the message prints
        // both layouts so the mismatch can be read off directly.
        if (tableInfo.equals(foundInfo)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        return new RoomOpenHelper.ValidationResult(false, "current_playing_audio(melody.offline.music.bean.CurrentPlayingAudio).\n Expected:\n" + tableInfo + "\n Found:\n" + foundInfo);
    }
}
