/*
 * Implements the Room database for a single Audio table: it supplies the table's SQL schema, an
 * open helper that creates, checks and opens the file, and one shared LocalAudioDao_Impl.
 * createOpenHelper wraps a RoomOpenHelper around an anonymous delegate whose callbacks fire when
 * the file is opened: table creation on a new file, drops and trigger cleanup around migrations,
 * and a check of the Audio table on disk against the expected columns. onOpen runs last; it stores
 * the connection in mDatabase and starts the tracker from createInvalidationTracker, so observers
 * of Audio learn of writes.
 */
package melody.offline.music.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * getLocalAudioDao writes this once under the lock but reads it without the lock; volatile
     * makes that unlocked read see a fully built DAO.
     */
    public volatile LocalAudioDao_Impl _localAudioDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Audio");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // After the delegate, RoomOpenHelper receives two hash strings. On open it compares the
        // first with the identity hash stored in room_master_table, so that first string must
        // match the value createAllTables writes.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new FrameworkOpenDelegate(1) {
            @Override
            public final void createAllTables(final FrameworkSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Audio` (`name` TEXT NOT NULL, `file` TEXT NOT NULL, `image` TEXT NOT NULL, `duration` INTEGER NOT NULL, `selected` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash, and INSERT OR REPLACE overwrites that one row
                // rather than failing if it already exists. The string is the same one passed
                // first to RoomOpenHelper, so the next open's identity check passes.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '356b3fd0345016e4ab12482c5dfcc8e0')");
            }

            @Override
            public final void dropAllTables(final FrameworkSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `Audio`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public final void onCreate(final FrameworkSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public final void onOpen(final FrameworkSQLiteDatabase _db) {
                // mDatabase is set before the tracker starts and before any user callback runs, so
                // both see a database that already has its connection.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public final void onPostMigrate(final FrameworkSQLiteDatabase _db) {
            }

            @Override
            public final void onPreMigrate(final FrameworkSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(final FrameworkSQLiteDatabase _db) {
                // Gives the expected shape of Audio. Each Column gives its name, SQL type,
                // not-null flag and primary-key position, and then a default value, which is
                // absent throughout. The capacity 6 matches the six columns.
                final HashMap<String, TableInfo.Column> _columnsAudio = new HashMap<String, TableInfo.Column>(6);
                _columnsAudio.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsAudio.put("file", new TableInfo.Column("file", "TEXT", true, 0, null, 1));
                _columnsAudio.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
                _columnsAudio.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsAudio.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, 1));
                _columnsAudio.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAudio = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAudio = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAudio = new TableInfo("Audio", _columnsAudio, _foreignKeysAudio, _indicesAudio);
                // Reads the table as it actually exists in the file. A column that is added,
                // missing, or differs in type, nullability or key position makes equals fail. The
                // open is then rejected with both descriptions in the message.
                final TableInfo _existingAudio = TableInfo.read(_db, "Audio");
                if (!_infoAudio.equals(_existingAudio)) {
                    return new RoomOpenHelper.ValidationResult(false, "Audio(melody.offline.music.bean.Audio).\n"
                            + " Expected:\n" + _infoAudio + "\n"
                            + " Found:\n" + _existingAudio);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "356b3fd0345016e4ab12482c5dfcc8e0", "c8181c1d5f0eb9eb006166f57fe8a111");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.Companion
                .builder(config.context)
                .name(config.name)
                .callback(_openHelper)
                .build();
        // Creating the helper does not open the file. Opening, and with it the delegate callbacks,
        // happens on the first request for a database.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return new ArrayList<Migration>();
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(LocalAudioDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final LocalAudioDao getLocalAudioDao() {
        // Double-checked locking. Once the DAO exists, the fast path skips the lock. The second
        // check inside the lock stops two threads that both saw null from each building an
        // instance.
        if (_localAudioDao != null) {
            return _localAudioDao;
        } else {
            synchronized(this) {
                if(_localAudioDao == null) {
                    _localAudioDao = new LocalAudioDao_Impl(this);
                }
                return _localAudioDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Audio is the only entity table createAllTables makes, so it is the only name passed to
        // RoomTables.clearAll.
        RoomTables.clearAll(this, "Audio");
    }
}
