/*
 * Adapts RoomOpenHelper's callbacks to a framework-typed database. Each SupportSQLiteDatabase
 * override casts its argument to FrameworkSQLiteDatabase and calls the abstract overload with the
 * same name. For schema validation it also returns that overload's result. Subclasses implement
 * only the seven framework-typed methods. The cast throws ClassCastException if the helper passes
 * in any other SupportSQLiteDatabase implementation.
 */
package melody.offline.music.database;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

/**
 * The open-helper delegate whose steps take the framework database, as the default open-helper
 * factory hands it in; the database _Impl classes write their create, drop, open and validation
 * steps against it.
 */
abstract class FrameworkOpenDelegate extends RoomOpenHelper.Delegate {
    /**
     * The version goes to RoomOpenHelper.Delegate, and the open helper compares it with the stored
     * schema version to choose between creating and migrating.
     */
    FrameworkOpenDelegate(int version) {
        super(version);
    }

    public abstract void createAllTables(FrameworkSQLiteDatabase db);

    public abstract void dropAllTables(FrameworkSQLiteDatabase db);

    public abstract void onCreate(FrameworkSQLiteDatabase db);

    public abstract void onOpen(FrameworkSQLiteDatabase db);

    public abstract void onPreMigrate(FrameworkSQLiteDatabase db);

    public abstract void onPostMigrate(FrameworkSQLiteDatabase db);

    public abstract RoomOpenHelper.ValidationResult onValidateSchema(FrameworkSQLiteDatabase db);

    /**
     * Final, so a subclass cannot replace the cast-and-forward step. Overload resolution then
     * picks the abstract method because the argument's static type is now FrameworkSQLiteDatabase.
     */
    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        createAllTables((FrameworkSQLiteDatabase) db);
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        dropAllTables((FrameworkSQLiteDatabase) db);
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        onCreate((FrameworkSQLiteDatabase) db);
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        onOpen((FrameworkSQLiteDatabase) db);
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        onPreMigrate((FrameworkSQLiteDatabase) db);
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase db) {
        onPostMigrate((FrameworkSQLiteDatabase) db);
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        return onValidateSchema((FrameworkSQLiteDatabase) db);
    }
}
