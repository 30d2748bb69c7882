/*
 * Provides the Room database that holds OfflineBean rows. The table has nine columns, and
 * thumbnail, bytesDownloaded and size may be null. createOpenHelper returns a helper whose
 * delegate creates the table on a fresh file, drops it on a destructive migration, and checks the
 * on-disk table against the expected column map. onOpen then publishes the connection in mDatabase
 * and starts the tracker from createInvalidationTracker. offlineDao builds one OfflineDao_Impl on
 * its first call and returns it to every later caller, and clearAllTables empties the table
 * through RoomTables.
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

public final class AppOfflineDatabase_Impl extends AppOfflineDatabase {
    /**
     * Assigned inside the synchronized block of offlineDao and read outside it. volatile lets that
     * unlocked read see a completely constructed object.
     */
    public volatile OfflineDao_Impl _offlineDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // With no shadow tables or views to map, the tracker's single watched table is
        // OfflineBean.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "OfflineBean");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new FrameworkOpenDelegate(2) {
            @Override
            public final void createAllTables(final FrameworkSQLiteDatabase _db) {
                // bytesDownloaded is an INTEGER that may be NULL, so a row can exist before any
                // byte count is stored. size is TEXT rather than a number. Every other column
                // besides id is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `OfflineBean` (`videoId` TEXT NOT NULL, `title` TEXT NOT NULL, `name` TEXT NOT NULL, `thumbnail` TEXT, `bytesDownloaded` INTEGER, `size` TEXT, `isOffline` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in row 42, and OR REPLACE lets this run again without a
                // conflict. The value equals the first hash passed to RoomOpenHelper below, which
                // the open-time identity check compares against.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'baeb8d38ab1e1f38dc206fb8c1ac2f0a')");
            }

            @Override
            public final void dropAllTables(final FrameworkSQLiteDatabase _db) {
                // Drops only OfflineBean and leaves room_master_table in place. The callbacks are
                // then informed of the destructive migration in registration order.
                _db.execSQL("DROP TABLE IF EXISTS `OfflineBean`");
                if (AppOfflineDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppOfflineDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppOfflineDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public final void onCreate(final FrameworkSQLiteDatabase _db) {
                if (AppOfflineDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppOfflineDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppOfflineDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public final void onOpen(final FrameworkSQLiteDatabase _db) {
                // The connection is published before the tracker is initialised and before the
                // callbacks run, so anything they trigger finds mDatabase set.
                AppOfflineDatabase_Impl.this.mDatabase = _db;
                AppOfflineDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppOfflineDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppOfflineDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppOfflineDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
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
                // Capacity 9 matches the nine columns put below.
                final HashMap<String, TableInfo.Column> _columnsOfflineBean = new HashMap<String, TableInfo.Column>(9);
                _columnsOfflineBean.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 0, null, 1));
                _columnsOfflineBean.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsOfflineBean.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsOfflineBean.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, 1));
                // The nullable flag false matches the bare INTEGER in the CREATE statement. Adding
                // NOT NULL in one place only would make validation fail.
                _columnsOfflineBean.put("bytesDownloaded", new TableInfo.Column("bytesDownloaded", "INTEGER", false, 0, null, 1));
                _columnsOfflineBean.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, 1));
                _columnsOfflineBean.put("isOffline", new TableInfo.Column("isOffline", "INTEGER", true, 0, null, 1));
                _columnsOfflineBean.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1));
                _columnsOfflineBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineBean = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOfflineBean = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoOfflineBean = new TableInfo("OfflineBean", _columnsOfflineBean, _foreignKeysOfflineBean, _indicesOfflineBean);
                final TableInfo _existingOfflineBean = TableInfo.read(_db, "OfflineBean");
                // Fails on any difference in column name, type, nullability or key position. The
                // message lists both the expected and the found table so the mismatch can be read
                // off directly.
                if (!_infoOfflineBean.equals(_existingOfflineBean)) {
                    return new RoomOpenHelper.ValidationResult(false, "OfflineBean(melody.offline.music.bean.OfflineBean).\n"
                            + " Expected:\n" + _infoOfflineBean + "\n"
                            + " Found:\n" + _existingOfflineBean);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "baeb8d38ab1e1f38dc206fb8c1ac2f0a", "39a0a5996887eed03f60551d5885c558");
        // Binds the context, the file name and the RoomOpenHelper callback into one configuration
        // for the factory chosen in config.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.Companion
                .builder(config.context)
                .name(config.name)
                .callback(_openHelper)
                .build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // Returns an empty list because no automatic migrations are declared.
        return new ArrayList<Migration>();
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // OfflineDao is registered with no required type converters.
        _typeConvertersMap.put(OfflineDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final OfflineDao offlineDao() {
        // Double-checked locking builds exactly one DAO per database instance, even when several
        // threads call this method at the same time.
        if (_offlineDao != null) {
            return _offlineDao;
        } else {
            synchronized(this) {
                if(_offlineDao == null) {
                    _offlineDao = new OfflineDao_Impl(this);
                }
                return _offlineDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // OfflineBean is the only entity table, so clearing it empties all stored rows.
        RoomTables.clearAll(this, "OfflineBean");
    }
}
