/*
 * Maps BlockRecordEntity objects to rows of BLOCK_RECORD_ENTITY: an auto-increment id, the phone
 * number as text and the block time as a required integer. greenDAO's AbstractDao calls bindValues
 * on insert and update, the readEntity overloads on load and refresh, and updateKeyAfterInsert
 * once the row exists. Column order in createTable, the ordinals in Properties, the bind indexes
 * (ordinal + 1) and the cursor offsets (offset + ordinal) all describe the same layout and must
 * move together.
 */
package com.lantevel.quasavel.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lantevel.quasavel.entity.BlockRecordEntity;

import app.quasavel.ui.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the BLOCK_RECORD_ENTITY table: one row per blocked call. The select flag is not stored.
 */
public class BlockRecordEntityDao extends AbstractDao<BlockRecordEntity, Long> {

    public static final String TABLENAME = "BLOCK_RECORD_ENTITY";

    /**
     * Each Property ordinal equals its cursor offset and is one less than its bind index.
     */
    public static class Properties {
        public static final Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public static final Property phoneNumberProperty = new Property(1, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public static final Property blockTimeProperty = new Property(2, long.class, "blockTime", false, "BLOCK_TIME");
    }

    public BlockRecordEntityDao(DaoConfig config) {
        super(config);
    }

    public BlockRecordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the columns listed here are stored. An entity field with no column here is never
        // written or read by this class.
        db.execSQL("CREATE TABLE " + constraint + "\"BLOCK_RECORD_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"PHONE_NUMBER\" TEXT," +
                "\"BLOCK_TIME\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOCK_RECORD_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BlockRecordEntity entity) {
        // Clears values left from the previous use of this statement. A null phone number then
        // binds as NULL, not as the prior record's number.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, and the AUTOINCREMENT key supplies the id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(2, phoneNumber);
        }
        // blockTime is a primitive long and is always bound, matching BLOCK_TIME NOT NULL.
        stmt.bindLong(3, entity.getBlockTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BlockRecordEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(2, phoneNumber);
        }
        stmt.bindLong(3, entity.getBlockTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BlockRecordEntity readEntity(Cursor cursor, int offset) {
        // Reads BLOCK_TIME at offset + 2 with no null check because the column is NOT NULL; the id
        // and phone number may be NULL and become Java null.
        return new BlockRecordEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getLong(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, BlockRecordEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhoneNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBlockTime(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(BlockRecordEntity entity, long rowId) {
        // Writes the new row id back into the entity so it can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BlockRecordEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BlockRecordEntity entity) {
        // Dereferences entity directly, so passing null throws, whereas getKey returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
