/*
 * Room database implementation for the currently playing audio. It builds the SQLite open helper
 * around CurrentAudioDatabase_Impl$1, tracks the current_playing_audio table for invalidation and
 * lazily creates one shared CurrentPlayingAudioDao_Impl. The delegate calls the package-private
 * accessors at the bottom of the class during open, create and destructive migration to reach
 * RoomDatabase's protected state.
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

public final class CurrentAudioDatabase_Impl extends CurrentAudioDatabase {
    /**
     * Volatile so the DAO assigned under the lock is visible to callers taking the unlocked fast
     * path in currentPlayingAudioDao.
     */
    public volatile CurrentPlayingAudioDao_Impl _currentPlayingAudioDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first hash must match the one CurrentAudioDatabase_Impl$1 writes into
        // room_master_table, or Room treats the file as holding a different schema; the second is
        // the legacy fallback.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new CurrentAudioDatabase_Impl$1(this),
                "aec08b91f38304dc4928c20439c61a5a", "83b71032c759d0e421aa6fb458949045");
        final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.Companion.builder(configuration.context);
        _builder.name(configuration.name);
        _builder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _builder.build();
        // The helper type comes from the configured factory; this method supplies only the
        // context, name and callback.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap _shadowTablesMap = new HashMap<>(0);
        HashMap _viewTables = new HashMap<>(0);
        // Only current_playing_audio is tracked, so observers are notified for writes to that
        // table alone; the empty maps mean no shadow tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "current_playing_audio");
    }

    @Override
    public final Map getRequiredTypeConverters() {
        final HashMap _typeConvertersMap = new HashMap<>();
        // CurrentPlayingAudioDao needs no type converters.
        _typeConvertersMap.put(CurrentPlayingAudioDao.class, Collections.emptyList());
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
    public final CurrentPlayingAudioDao currentPlayingAudioDao() {
        // The unlocked check serves calls after the first; the re-check under the lock keeps
        // concurrent first calls from building two DAOs.
        if (_currentPlayingAudioDao != null) {
            return _currentPlayingAudioDao;
        } else {
            synchronized(this) {
                if(_currentPlayingAudioDao == null) {
                    _currentPlayingAudioDao = new CurrentPlayingAudioDao_Impl(this);
                }
                return _currentPlayingAudioDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        RoomTables.clearAll(this, "current_playing_audio");
    }

    // What RoomDatabase keeps protected, for the open-helper delegate in its own file.
    List<? extends RoomDatabase.Callback> callbacks() {
        // May return null when no callbacks were registered, which the delegate checks for.
        return mCallbacks;
    }

    void setDatabase(SupportSQLiteDatabase db) {
        // Called from the delegate's onOpen before invalidation tracking starts.
        mDatabase = db;
    }

    void initInvalidationTracker(SupportSQLiteDatabase db) {
        internalInitInvalidationTracker(db);
    }
}
