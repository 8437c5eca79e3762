/*
 * Maps BlackNameEntity objects to rows of BLACK_NAME_ENTITY for greenDAO's AbstractDao, which
 * calls these hooks when it inserts, updates, loads and refreshes. createTable fixes the column
 * order. Properties gives each column's position. bindValues writes fields into parameters at that
 * position plus one, and the readEntity overloads read them back at offset plus that position. All
 * three must agree: moving a column in createTable without moving its ordinal, bind index and
 * cursor offset shifts every later field. After an insert, updateKeyAfterInsert copies the new row
 * id into the entity so later updates and deletes find the row.
 */
package com.lantevel.quasavel.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lantevel.quasavel.entity.BlackNameEntity;

import app.quasavel.ui.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the BLACK_NAME_ENTITY table: the blacklisted numbers, keyed by an auto-increment id.
 */
public class BlackNameEntityDao extends AbstractDao<BlackNameEntity, Long> {

    public static final String TABLENAME = "BLACK_NAME_ENTITY";

    /**
     * Each Property ordinal equals its cursor offset and is one less than its bind index.
     */
    public static class Properties {
        public static final Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public static final Property contactsIdProperty = new Property(1, long.class, "contactsId", false, "CONTACTS_ID");
        public static final Property phoneNumberProperty = new Property(2, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public static final Property nameProperty = new Property(3, String.class, "name", false, "NAME");
        public static final Property typeProperty = new Property(4, String.class, "type", false, "TYPE");
    }

    public BlackNameEntityDao(DaoConfig config) {
        super(config);
    }

    public BlackNameEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The column order here is the order the cursor offsets and bind indexes assume. With
     * ifNotExists false, the statement fails if the table already exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BLACK_NAME_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"CONTACTS_ID\" INTEGER NOT NULL," +
                "\"PHONE_NUMBER\" TEXT," +
                "\"NAME\" TEXT," +
                "\"TYPE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLACK_NAME_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BlackNameEntity entity) {
        // Statements are reused across rows, so earlier bindings must be cleared. Without this, a
        // null field, which is skipped below, would keep the previous entity's value instead of
        // being stored as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so _id receives NULL and AUTOINCREMENT assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // contactsId is a primitive, so it is always bound, which matches the NOT NULL column.
        stmt.bindLong(2, entity.getContactsId());
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(3, phoneNumber);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, for a raw Android SQLiteStatement;
     * the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BlackNameEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getContactsId());
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(3, phoneNumber);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BlackNameEntity readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward, so the entity can start partway through a row. For
        // example, NAME has ordinal 3 and is read at offset + 3. CONTACTS_ID skips the isNull
        // check because its column is NOT NULL.
        return new BlackNameEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, BlackNameEntity entity, int offset) {
        // Refreshes an existing instance in place, so objects that already hold this entity see
        // the reloaded values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContactsId(cursor.getLong(offset + 1));
        entity.setPhoneNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(BlackNameEntity entity, long rowId) {
        // Stores the row id the insert produced. For example, an entity inserted with a null id,
        // when the highest id used so far is 7, leaves with id 8.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BlackNameEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BlackNameEntity entity) {
        // Unlike getKey, this dereferences entity, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
