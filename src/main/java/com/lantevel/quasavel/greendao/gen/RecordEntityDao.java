/*
 * Maps RecordEntity objects to rows of RECORD_ENTITY with seven columns: an auto-increment id,
 * phone number, contact name, start time, duration, file size and type. greenDAO's AbstractDao
 * uses bindValues to write an entity into an insert or update statement, and readEntity to rebuild
 * or refresh one from a cursor. updateKeyAfterInsert then gives a newly inserted entity its row
 * id. Every column keeps one position everywhere: its Properties ordinal, its cursor offset from
 * the start index, and its bind index, which is one higher. Adding or reordering a column means
 * changing createTable, Properties, both bindValues overloads and both readEntity overloads
 * together.
 */
package com.lantevel.quasavel.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lantevel.quasavel.entity.RecordEntity;

import app.quasavel.ui.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the RECORD_ENTITY table: one row per call recording.
 */
public class RecordEntityDao extends AbstractDao<RecordEntity, Long> {

    public static final String TABLENAME = "RECORD_ENTITY";

    /**
     * Each Property ordinal equals its cursor offset and is one less than its bind index.
     */
    public static class Properties {
        public static final Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public static final Property telNumberProperty = new Property(1, String.class, "telNumber", false, "TEL_NUMBER");
        public static final Property contactNameProperty = new Property(2, String.class, "contactName", false, "CONTACT_NAME");
        public static final Property recordStartTimeProperty = new Property(3, long.class, "recordStartTime", false, "RECORD_START_TIME");
        public static final Property recordDurationTimeProperty = new Property(4, long.class, "recordDurationTime", false, "RECORD_DURATION_TIME");
        /**
         * fileSize is a String, so FILE_SIZE is a TEXT column rather than a number, and it is
         * bound and read as a string.
         */
        public static final Property fileSizeProperty = new Property(5, String.class, "fileSize", false, "FILE_SIZE");
        public static final Property typeProperty = new Property(6, String.class, "type", false, "TYPE");
    }

    public RecordEntityDao(DaoConfig config) {
        super(config);
    }

    public RecordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only RECORD_START_TIME and RECORD_DURATION_TIME are NOT NULL; the text columns accept
        // NULL, which the readers turn into Java null.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"TEL_NUMBER\" TEXT," +
                "\"CONTACT_NAME\" TEXT," +
                "\"RECORD_START_TIME\" INTEGER NOT NULL," +
                "\"RECORD_DURATION_TIME\" INTEGER NOT NULL," +
                "\"FILE_SIZE\" TEXT," +
                "\"TYPE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordEntity entity) {
        // Bindings from the previous row must go. Otherwise a null contact name or type, which is
        // skipped below, would silently reuse the last row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unbound id is NULL, so AUTOINCREMENT assigns the key; a set id targets that exact
        // row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String telNumber = entity.getTelNumber();
        if (telNumber != null) {
            stmt.bindString(2, telNumber);
        }
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(3, contactName);
        }
        // The start time and duration are primitives bound without a null check. Their bind
        // indexes 4 and 5 are ordinals 3 and 4 plus one.
        stmt.bindLong(4, entity.getRecordStartTime());
        stmt.bindLong(5, entity.getRecordDurationTime());
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(6, fileSize);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String telNumber = entity.getTelNumber();
        if (telNumber != null) {
            stmt.bindString(2, telNumber);
        }
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(3, contactName);
        }
        stmt.bindLong(4, entity.getRecordStartTime());
        stmt.bindLong(5, entity.getRecordDurationTime());
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(6, fileSize);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecordEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. The two time columns are read at offset + 3 and
        // offset + 4 with getLong and no null check, because both are NOT NULL. Every text column
        // maps NULL to null.
        return new RecordEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getLong(offset + 3),
                cursor.getLong(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, RecordEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTelNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecordStartTime(cursor.getLong(offset + 3));
        entity.setRecordDurationTime(cursor.getLong(offset + 4));
        entity.setFileSize(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(RecordEntity entity, long rowId) {
        // Copies the row id from the insert into the entity; without it the entity keeps a null id
        // and hasKey stays false.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecordEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(RecordEntity entity) {
        // Throws on a null entity, unlike getKey, which tolerates null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
