package melody.offline.music.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Version 1 create, drop, open and validation steps for current_playing_audio.
 */
class CurrentAudioDatabase_Impl$1 extends RoomOpenHelper.Delegate {
    public final CurrentAudioDatabase_Impl database;

    public CurrentAudioDatabase_Impl$1(CurrentAudioDatabase_Impl impl) {
        super(1);
        this.database = impl;
    }

    @Override
    public final void a(FrameworkSQLiteDatabase db) {
        // Every column except id is NOT NULL, so inserts must supply name, file, image, duration
        // and selected.
        db.E("CREATE TABLE IF NOT EXISTS `current_playing_audio` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `file` TEXT NOT NULL, `image` TEXT NOT NULL, `duration` INTEGER NOT NULL, `selected` INTEGER NOT NULL)");
        db.E("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.E("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aec08b91f38304dc4928c20439c61a5a')");
    }

    @Override
    public final void b(FrameworkSQLiteDatabase db) {
        db.E("DROP TABLE IF EXISTS `current_playing_audio`");
        ArrayList callbacks = database.g;
        if (callbacks != null) {
            Iterator it = callbacks.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).getClass();
            }
        }
    }

    @Override
    public final void c(FrameworkSQLiteDatabase db) {
        ArrayList callbacks = database.g;
        if (callbacks != null) {
            Iterator it = callbacks.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).getClass();
            }
        }
    }

    @Override
    public final void d(FrameworkSQLiteDatabase db) {
        database.a_4 = db;
        database.k(db);
        ArrayList callbacks = database.g;
        if (callbacks != null) {
            Iterator it = callbacks.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).a(db);
            }
        }
    }

    @Override
    public final void e(FrameworkSQLiteDatabase db) {
    }

    @Override
    public final void f(FrameworkSQLiteDatabase db) {
        DBUtil.a(db);
    }

    @Override
    public final RoomOpenHelper.ValidationResult g(FrameworkSQLiteDatabase db) {
        // Six expected columns, all not null, matching the create statement. A change to one must
        // be made to the other, or validation fails on open.
        HashMap hashMap = new HashMap(6);
        hashMap.put("id", new TableInfo.Column(1, "id", "INTEGER", null, true, 1));
        hashMap.put("name", new TableInfo.Column(0, "name", "TEXT", null, true, 1));
        hashMap.put("file", new TableInfo.Column(0, "file", "TEXT", null, true, 1));
        hashMap.put("image", new TableInfo.Column(0, "image", "TEXT", null, true, 1));
        hashMap.put("duration", new TableInfo.Column(0, "duration", "INTEGER", null, true, 1));
        hashMap.put("selected", new TableInfo.Column(0, "selected", "INTEGER", null, true, 1));
        HashSet hashSet = new HashSet(0);
        HashSet hashSet2 = new HashSet(0);
        TableInfo tableInfo = new TableInfo("current_playing_audio", hashMap, hashSet, hashSet2);
        TableInfo foundInfo = TableInfo.a(db, "current_playing_audio");
        // Only this one table is compared. On a mismatch, the message carries both the expected
        // and the found schema.
        if (tableInfo.equals(foundInfo)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        return new RoomOpenHelper.ValidationResult(false, "current_playing_audio(melody.offline.music.bean.CurrentPlayingAudio).\n Expected:\n" + tableInfo + "\n Found:\n" + foundInfo);
    }
}
