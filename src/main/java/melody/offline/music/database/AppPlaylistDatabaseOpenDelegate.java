/*
 * Supplies Room's open helper with the schema for the playlist database at version 1. It creates
 * the playlists and playlist_items tables, drops them on destructive migration, and checks an
 * existing file against the expected layout. AppPlaylistDatabase_Impl constructs it with itself,
 * and the hooks reach back through that instance's package-private accessors to read the
 * registered callbacks, install the opened connection and start invalidation tracking. In every
 * hook that notifies callbacks, the delegate does its own work first and then notifies the
 * callbacks in list order.
 */
package melody.offline.music.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

class AppPlaylistDatabaseOpenDelegate extends RoomOpenHelper.Delegate {
    /**
     * Owning database, used to read its callback list and to hand it the opened connection.
     */
    public final AppPlaylistDatabase_Impl database;

    public AppPlaylistDatabaseOpenDelegate(AppPlaylistDatabase_Impl impl) {
        // Version 1 is the schema version Room compares with the file's stored version to decide
        // between a plain open and a migration.
        super(1);
        this.database = impl;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `playlists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL)");
        // playlist_id is nullable, so an item can exist without a playlist; deleting a playlists
        // row removes its items through ON DELETE CASCADE, which only fires once onOpen has
        // enabled foreign keys.
        db.execSQL("CREATE TABLE IF NOT EXISTS `playlist_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlist_id` INTEGER, `videoId` TEXT NOT NULL, `title` TEXT NOT NULL, `name` TEXT NOT NULL, `thumbnail` TEXT, `bytesDownloaded` INTEGER, `size` TEXT, `isOffline` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, FOREIGN KEY(`playlist_id`) REFERENCES `playlists`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // onValidateSchema expects exactly this index name, unique=false and ASC order, so
        // changing one side without the other fails validation.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_playlist_items_playlist_id` ON `playlist_items` (`playlist_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash that AppPlaylistDatabase_Impl passes to RoomOpenHelper,
        // and Room checks it on later opens; INSERT OR REPLACE keeps the table to a single row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0bc9699b565cfae7aebe0e7ebc2ce8c9')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `playlists`");
        db.execSQL("DROP TABLE IF EXISTS `playlist_items`");
        // Callbacks hear of the destructive migration only after both tables are gone; a null list
        // is skipped.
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
        // Room runs createAllTables before this hook, so callbacks see the freshly created tables.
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
        db.execSQL("PRAGMA foreign_keys = ON");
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
        // Removes Room's FTS sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each Column gives name, type, not-null flag and primary key position, so id is position
        // 1 and title is 0.
        HashMap hashMap = new HashMap(2);
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        HashSet hashSet = new HashSet(0);
        HashSet hashSet2 = new HashSet(0);
        TableInfo tableInfo = new TableInfo("playlists", hashMap, hashSet, hashSet2);
        TableInfo foundInfo = TableInfo.read(db, "playlists");
        // playlist_items is checked only when playlists matches; a playlists mismatch returns at
        // the end without reading the second table.
        if (tableInfo.equals(foundInfo)) {
            HashMap hashMap2 = new HashMap(10);
            hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            hashMap2.put("playlist_id", new TableInfo.Column("playlist_id", "INTEGER", false, 0, null, 1));
            hashMap2.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 0, null, 1));
            hashMap2.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
            hashMap2.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
            hashMap2.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, 1));
            hashMap2.put("bytesDownloaded", new TableInfo.Column("bytesDownloaded", "INTEGER", false, 0, null, 1));
            hashMap2.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, 1));
            hashMap2.put("isOffline", new TableInfo.Column("isOffline", "INTEGER", true, 0, null, 1));
            hashMap2.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1));
            HashSet hashSet3 = new HashSet(1);
            // The arguments are the referenced table, the on-delete action, the on-update action,
            // then the child and parent columns. They match ON DELETE CASCADE ON UPDATE NO ACTION
            // in createAllTables.
            hashSet3.add(new TableInfo.ForeignKey("playlists", "CASCADE", "NO ACTION", Arrays.asList("playlist_id"), Arrays.asList("id")));
            HashSet hashSet4 = new HashSet(1);
            hashSet4.add(new TableInfo.Index("index_playlist_items_playlist_id", false, Arrays.asList("playlist_id"), Arrays.asList("ASC")));
            TableInfo tableInfo2 = new TableInfo("playlist_items", hashMap2, hashSet3, hashSet4);
            TableInfo foundInfo2 = TableInfo.read(db, "playlist_items");
            if (tableInfo2.equals(foundInfo2)) {
                // A true result lets Room finish opening; a false result carries the
                // Expected/Found text Room reports as the error.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
            return new RoomOpenHelper.ValidationResult(false, "playlist_items(melody.offline.music.bean.PlaylistItem).\n Expected:\n" + tableInfo2 + "\n Found:\n" + foundInfo2);
        }
        return new RoomOpenHelper.ValidationResult(false, "playlists(melody.offline.music.bean.Playlist).\n Expected:\n" + tableInfo + "\n Found:\n" + foundInfo);
    }
}
