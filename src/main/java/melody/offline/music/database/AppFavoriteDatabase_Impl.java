/*
 * Backs the FavoriteBean table with a Room database: it declares the table's columns, builds the
 * open helper that creates and verifies them, and lazily hands out one FavoriteDao_Impl for
 * queries. The helper returned by createOpenHelper runs the anonymous delegate's callbacks when
 * the database is opened. It creates the table on a new file, drops it on a destructive migration,
 * and checks the on-disk columns against the six expected ones. Finally onOpen records the
 * connection in mDatabase for the invalidation tracker that watches FavoriteBean.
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

public final class AppFavoriteDatabase_Impl extends AppFavoriteDatabase {
    public volatile FavoriteDao_Impl _favoriteDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Both maps stay empty because the schema declares no full-text shadow tables and no
        // views. The tracker therefore watches just the one table named here.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FavoriteBean");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new FrameworkOpenDelegate(1) {
            @Override
            public final void createAllTables(final FrameworkSQLiteDatabase _db) {
                // thumbnail is the one column without NOT NULL, so rows may omit it. With
                // AUTOINCREMENT, SQLite never reuses the id of a deleted row for a new one.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteBean` (`videoId` TEXT NOT NULL, `title` TEXT NOT NULL, `name` TEXT NOT NULL, `thumbnail` TEXT, `isFavorite` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '72222b018573fce4088b33043fc172ef')");
            }

            @Override
            public final void dropAllTables(final FrameworkSQLiteDatabase _db) {
                // Only FavoriteBean is dropped, and room_master_table is kept. The registered
                // callbacks are then told through onDestructiveMigration that the stored
                // favourites are gone.
                _db.execSQL("DROP TABLE IF EXISTS `FavoriteBean`");
                if (AppFavoriteDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppFavoriteDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppFavoriteDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public final void onCreate(final FrameworkSQLiteDatabase _db) {
                // Runs after the tables exist on a brand-new file, so callbacks can seed them. A
                // null callback list means none were registered, and the loop is skipped.
                if (AppFavoriteDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppFavoriteDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppFavoriteDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public final void onOpen(final FrameworkSQLiteDatabase _db) {
                AppFavoriteDatabase_Impl.this.mDatabase = _db;
                AppFavoriteDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppFavoriteDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppFavoriteDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppFavoriteDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public final void onPostMigrate(final FrameworkSQLiteDatabase _db) {
            }

            @Override
            public final void onPreMigrate(final FrameworkSQLiteDatabase _db) {
                // Removes full-text sync triggers before any migration runs. This schema declares
                // no full-text tables, and onPostMigrate has nothing to restore afterwards.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(final FrameworkSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsFavoriteBean = new HashMap<String, TableInfo.Column>(6);
                _columnsFavoriteBean.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 0, null, 1));
                _columnsFavoriteBean.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsFavoriteBean.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                // false here mirrors the missing NOT NULL on thumbnail in the CREATE statement. If
                // either side changes alone, a migrated database fails the equals check below.
                _columnsFavoriteBean.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, 1));
                _columnsFavoriteBean.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1));
                // Position 1 marks id as the first and only key column. The 0 on every other
                // column means that column is not part of the key.
                _columnsFavoriteBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteBean = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFavoriteBean = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFavoriteBean = new TableInfo("FavoriteBean", _columnsFavoriteBean, _foreignKeysFavoriteBean, _indicesFavoriteBean);
                final TableInfo _existingFavoriteBean = TableInfo.read(_db, "FavoriteBean");
                // The comparison covers the table name, the columns, the foreign keys and the
                // indices. Since the expected key and index sets are empty, an index added to the
                // table on disk also causes a mismatch.
                if (!_infoFavoriteBean.equals(_existingFavoriteBean)) {
                    return new RoomOpenHelper.ValidationResult(false, "FavoriteBean(melody.offline.music.bean.FavoriteBean).\n"
                            + " Expected:\n" + _infoFavoriteBean + "\n"
                            + " Found:\n" + _existingFavoriteBean);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "72222b018573fce4088b33043fc172ef", "bb967f9d4f04f33018393eb18fa8a496");
        // config.name becomes the database file name. A null name gives an in-memory database. The
        // RoomOpenHelper is installed as the callback so the delegate above is driven by this
        // helper.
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
        // No automatic migrations are declared, so the spec map argument is never read.
        return new ArrayList<Migration>();
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Maps FavoriteDao to an empty list, declaring that the DAO needs no type converters.
        _typeConvertersMap.put(FavoriteDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final FavoriteDao favoriteDao() {
        // Returns the cached DAO without locking. Only the first callers take the lock, and there
        // the null check is repeated so a single instance is built.
        if (_favoriteDao != null) {
            return _favoriteDao;
        } else {
            synchronized(this) {
                if(_favoriteDao == null) {
                    _favoriteDao = new FavoriteDao_Impl(this);
                }
                return _favoriteDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        RoomTables.clearAll(this, "FavoriteBean");
    }
}
