package melody.offline.music.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Version 1 create, drop, open and validation steps for both playlist tables.
 */
class AppPlaylistDatabase_Impl$1 extends RoomOpenHelper.Delegate {
    public final AppPlaylistDatabase_Impl database;

    public AppPlaylistDatabase_Impl$1(AppPlaylistDatabase_Impl impl) {
        // This version must rise whenever the create statements change, together with both
        // identity hashes.
        super(1);
        this.database = impl;
    }

    @Override
    public final void a(FrameworkSQLiteDatabase db) {
        db.E("CREATE TABLE IF NOT EXISTS `playlists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL)");
        // playlist_id is nullable, so an item may belong to no playlist. ON DELETE CASCADE removes
        // a playlist's items only while foreign keys are enabled on the connection.
        db.E("CREATE TABLE IF NOT EXISTS `playlist_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlist_id` INTEGER, `videoId` TEXT NOT NULL, `title` TEXT NOT NULL, `name` TEXT NOT NULL, `thumbnail` TEXT, `bytesDownloaded` INTEGER, `size` TEXT, `isOffline` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, FOREIGN KEY(`playlist_id`) REFERENCES `playlists`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // An index on the foreign key column lets the cascade and per-playlist lookups avoid
        // scanning every item.
        db.E("CREATE INDEX IF NOT EXISTS `index_playlist_items_playlist_id` ON `playlist_items` (`playlist_id`)");
        db.E("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE on a fixed primary key keeps exactly one row, so repeated creates overwrite
        // the hash rather than add another.
        db.E("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0bc9699b565cfae7aebe0e7ebc2ce8c9')");
    }

    @Override
    public final void b(FrameworkSQLiteDatabase db) {
        // Only the two data tables are dropped; room_master_table is left in place.
        db.E("DROP TABLE IF EXISTS `playlists`");
        db.E("DROP TABLE IF EXISTS `playlist_items`");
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
        db.E("PRAGMA foreign_keys = ON");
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
        // The expected schema mirrors the create statements column for column: 2 columns here and
        // 10 for playlist_items. The nullability flags must match NOT NULL exactly, or validation
        // fails.
        HashMap hashMap = new HashMap(2);
        hashMap.put("id", new TableInfo.Column(1, "id", "INTEGER", null, true, 1));
        hashMap.put("title", new TableInfo.Column(0, "title", "TEXT", null, true, 1));
        HashSet hashSet = new HashSet(0);
        HashSet hashSet2 = new HashSet(0);
        TableInfo tableInfo = new TableInfo("playlists", hashMap, hashSet, hashSet2);
        TableInfo foundInfo = TableInfo.a(db, "playlists");
        // playlist_items is checked only once playlists matches, so a mismatch reports only the
        // first failing table.
        if (tableInfo.equals(foundInfo)) {
            HashMap hashMap2 = new HashMap(10);
            hashMap2.put("id", new TableInfo.Column(1, "id", "INTEGER", null, true, 1));
            hashMap2.put("playlist_id", new TableInfo.Column(0, "playlist_id", "INTEGER", null, false, 1));
            hashMap2.put("videoId", new TableInfo.Column(0, "videoId", "TEXT", null, true, 1));
            hashMap2.put("title", new TableInfo.Column(0, "title", "TEXT", null, true, 1));
            hashMap2.put("name", new TableInfo.Column(0, "name", "TEXT", null, true, 1));
            hashMap2.put("thumbnail", new TableInfo.Column(0, "thumbnail", "TEXT", null, false, 1));
            hashMap2.put("bytesDownloaded", new TableInfo.Column(0, "bytesDownloaded", "INTEGER", null, false, 1));
            hashMap2.put("size", new TableInfo.Column(0, "size", "TEXT", null, false, 1));
            hashMap2.put("isOffline", new TableInfo.Column(0, "isOffline", "INTEGER", null, true, 1));
            hashMap2.put("isFavorite", new TableInfo.Column(0, "isFavorite", "INTEGER", null, true, 1));
            HashSet hashSet3 = new HashSet(1);
            // This must restate the CASCADE and NO ACTION rules and the playlist_id to id pairing
            // of the CREATE statement. A differing key set makes the tables compare unequal.
            hashSet3.add(new TableInfo.ForeignKey("playlists", "CASCADE", "NO ACTION", Arrays.asList("playlist_id"), Arrays.asList("id")));
            HashSet hashSet4 = new HashSet(1);
            hashSet4.add(new TableInfo.Index("index_playlist_items_playlist_id", Arrays.asList("playlist_id"), Arrays.asList("ASC"), false));
            TableInfo tableInfo2 = new TableInfo("playlist_items", hashMap2, hashSet3, hashSet4);
            TableInfo foundInfo2 = TableInfo.a(db, "playlist_items");
            if (tableInfo2.equals(foundInfo2)) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
            return new RoomOpenHelper.ValidationResult(false, "playlist_items(melody.offline.music.bean.PlaylistItem).\n Expected:\n" + tableInfo2 + "\n Found:\n" + foundInfo2);
        }
        return new RoomOpenHelper.ValidationResult(false, "playlists(melody.offline.music.bean.Playlist).\n Expected:\n" + tableInfo + "\n Found:\n" + foundInfo);
    }
}
