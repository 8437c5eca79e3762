/*
 * Sets up the greenDAO database for five entity tables: black-listed names, block records,
 * records, searched phones and themes. The two static helpers create or drop all five tables in
 * one fixed order. Each constructor registers the same five DAO classes, and newSession builds a
 * DaoSession from the shared daoConfigMap. SchemaOpenHelper.onCreate creates the tables and then
 * seeds a default theme row. UpgradeHelper handles any version change by dropping every table and
 * running onCreate again, so stored rows are lost and the seed row comes back.
 */
package app.quasavel.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lantevel.quasavel.entity.theme.ThemeEntity;
import com.lantevel.quasavel.greendao.gen.BlackNameEntityDao;
import com.lantevel.quasavel.greendao.gen.BlockRecordEntityDao;
import com.lantevel.quasavel.greendao.gen.RecordEntityDao;
import com.lantevel.quasavel.greendao.gen.SearchPhoneEntityDao;
import com.lantevel.quasavel.greendao.gen.ThemeEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class BlockerDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the DAO master and the open helper. Raising it makes an existing database go
     * through UpgradeHelper.onUpgrade, which wipes every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true, tables that are already there are left alone; with false, creating an
     * existing table throws.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BlackNameEntityDao.createTable(db, ifNotExists);
        BlockRecordEntityDao.createTable(db, ifNotExists);
        RecordEntityDao.createTable(db, ifNotExists);
        SearchPhoneEntityDao.createTable(db, ifNotExists);
        ThemeEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        BlackNameEntityDao.dropTable(db, ifExists);
        BlockRecordEntityDao.dropTable(db, ifExists);
        RecordEntityDao.dropTable(db, ifExists);
        SearchPhoneEntityDao.dropTable(db, ifExists);
        ThemeEntityDao.dropTable(db, ifExists);
    }

    public BlockerDaoMaster(SQLiteDatabase db) {
        // Wraps the Android SQLiteDatabase in greenDAO's Database interface, so both constructors
        // end up on the same path.
        this(new StandardDatabase(db));
    }

    public BlockerDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // newSession can only hand out DAOs whose classes are registered here. A sixth entity
        // needs a line here and in both static helpers.
        registerDaoClass(BlackNameEntityDao.class);
        registerDaoClass(BlockRecordEntityDao.class);
        registerDaoClass(RecordEntityDao.class);
        registerDaoClass(SearchPhoneEntityDao.class);
        registerDaoClass(ThemeEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches each loaded entity by key for the session's lifetime, so repeated
        // loads return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example IdentityScopeType.None to turn
        // off caching.
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Ties the helper's version to SCHEMA_VERSION, which is what decides whether onCreate
            // or onUpgrade runs.
            super(context, name, factory, BlockerDaoMaster.SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + BlockerDaoMaster.SCHEMA_VERSION);
            // false is enough here because onCreate only runs on a database with no tables yet.
            BlockerDaoMaster.createAllTables(db, false);
            // The local theme list shows its first row as the bundled default theme, K_0, with the
            // default settings' images and colours.
            new BlockerDaoMaster(db).newSession().getThemeDao().insert(new ThemeEntity("K_0",
                    "K_0_bg.png", "K_0_bt.png", "K_0_ver.png", "#54beab", "#4bb8b8", "#41b1c6", "#4bb8b8", 1));
        }
    }

    /**
     * Drops all tables on upgrade and creates them again.
     */
    public static class UpgradeHelper extends SchemaOpenHelper {
        public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Handles downgrades as well as upgrades, since the same drop-and-recreate is used for
            // any version change.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            BlockerDaoMaster.dropAllTables(db, true);
            // Recreates the tables and also inserts the K_0 theme again.
            this.onCreate(db);
        }
    }
}
