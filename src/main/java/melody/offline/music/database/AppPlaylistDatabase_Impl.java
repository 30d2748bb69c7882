/*
 * Room database implementation for playlists. It builds the SQLite open helper around
 * AppPlaylistDatabaseOpenDelegate, registers both tables with the invalidation tracker and hands
 * out one shared PlaylistDao_Impl. The delegate calls the package-private accessors at the end of
 * the class during open, create and destructive migration.
 */
package melody.offline.music.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppPlaylistDatabase_Impl extends AppPlaylistDatabase {
    /**
     * Volatile so that a DAO published inside the synchronized block in playlistDao is seen fully
     * by threads reading without the lock.
     */
    public volatile PlaylistDao_Impl _playlistDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first hash must equal the value createAllTables writes into room_master_table; the
        // second is the legacy identity hash RoomOpenHelper accepts as a fallback.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new AppPlaylistDatabaseOpenDelegate(this),
                "0bc9699b565cfae7aebe0e7ebc2ce8c9", "587538b206e67307274cdbe58c350ff4");
        final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.Companion.builder(configuration.context);
        _builder.name(configuration.name);
        _builder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _builder.build();
        // The configured factory, not this class, chooses the SQLite helper implementation; this
        // method supplies only the context, name and callback.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap _shadowTablesMap = new HashMap<>(0);
        HashMap _viewTables = new HashMap<>(0);
        // Both table names are tracked so writes to either notify observers; there are no FTS
        // shadow tables or views, hence the empty maps.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "playlists", "playlist_items");
    }

    @Override
    public final Map getRequiredTypeConverters() {
        final HashMap _typeConvertersMap = new HashMap<>();
        // PlaylistDao needs no type converters, recorded as an empty list.
        _typeConvertersMap.put(PlaylistDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        // Auto-migrations are not used, so this and getAutoMigrations return empty collections.
        return new HashSet<>();
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public final PlaylistDao playlistDao() {
        // Double-checked locking: the unlocked read serves later calls, and the second check
        // inside the lock stops two threads from each creating a DAO.
        if (_playlistDao != null) {
            return _playlistDao;
        } else {
            synchronized(this) {
                if(_playlistDao == null) {
                    _playlistDao = new PlaylistDao_Impl(this);
                }
                return _playlistDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        RoomTables.clearAll(this, "playlists", "playlist_items");
    }

    // What RoomDatabase keeps protected, for the open-helper delegate in its own file.
    List<? extends RoomDatabase.Callback> callbacks() {
        // Returns the list as stored, which may be null, so the delegate checks before iterating.
        return mCallbacks;
    }

    void setDatabase(SupportSQLiteDatabase db) {
        // Set by the delegate's onOpen before the invalidation tracker starts.
        mDatabase = db;
    }

    void initInvalidationTracker(SupportSQLiteDatabase db) {
        internalInitInvalidationTracker(db);
    }
}
