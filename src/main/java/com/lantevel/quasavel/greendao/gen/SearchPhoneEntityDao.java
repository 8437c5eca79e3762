/*
 * Maps SearchPhoneEntity objects to the 18 columns of SEARCH_PHONE_ENTITY. Nearly every field is a
 * nullable String; the exceptions are the key, the primitive contactsId and the two int fields
 * area_error_log and faild_error_log. greenDAO's AbstractDao drives the flow: bindValues fills
 * insert and update statements, readEntity builds or refreshes entities from a cursor, and
 * updateKeyAfterInsert hands a new entity its row id. One layout runs through createTable,
 * Properties, both bindValues overloads and both readEntity overloads: a column's ordinal is its
 * cursor offset and one less than its bind index. A change to any column must be repeated in all
 * six places, or later fields shift into the wrong columns.
 */
package com.lantevel.quasavel.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lantevel.quasavel.entity.SearchPhoneEntity;

import app.quasavel.ui.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the SEARCH_PHONE_ENTITY table: numbers looked up on the number server, cached with their tag. status is not a column.
 */
public class SearchPhoneEntityDao extends AbstractDao<SearchPhoneEntity, Long> {

    public static final String TABLENAME = "SEARCH_PHONE_ENTITY";

    /**
     * Each Property ordinal equals its cursor offset and is one less than its bind index.
     */
    public static class Properties {
        public static final Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public static final Property contactsIdProperty = new Property(1, long.class, "contactsId", false, "CONTACTS_ID");
        /**
         * Property names keep the entity's underscored field names, such as t_p, while the column
         * names are upper case. Queries built from a Property use the column name.
         */
        public static final Property tPProperty = new Property(2, String.class, "t_p", false, "T_P");
        public static final Property typeProperty = new Property(3, String.class, "type", false, "TYPE");
        public static final Property nameProperty = new Property(4, String.class, "name", false, "NAME");
        public static final Property avatarProperty = new Property(5, String.class, "avatar", false, "AVATAR");
        public static final Property addressProperty = new Property(6, String.class, "address", false, "ADDRESS");
        public static final Property operatorProperty = new Property(7, String.class, "operator", false, "OPERATOR");
        public static final Property telNumberProperty = new Property(8, String.class, "tel_number", false, "TEL_NUMBER");
        public static final Property typeLabelProperty = new Property(9, String.class, "type_label", false, "TYPE_LABEL");
        public static final Property belongAreaProperty = new Property(10, String.class, "belong_area", false, "BELONG_AREA");
        public static final Property reportCountProperty = new Property(11, String.class, "report_count", false, "REPORT_COUNT");
        /**
         * area_error_log and faild_error_log are primitive ints, so their columns are NOT NULL and
         * they always carry a value, 0 or otherwise.
         */
        public static final Property areaErrorLogProperty = new Property(12, int.class, "area_error_log", false, "AREA_ERROR_LOG");
        public static final Property oldTelNumberProperty = new Property(13, String.class, "old_tel_number", false, "OLD_TEL_NUMBER");
        public static final Property faildErrorLogProperty = new Property(14, int.class, "faild_error_log", false, "FAILD_ERROR_LOG");
        public static final Property formatTelNumberProperty = new Property(15, String.class, "format_tel_number", false, "FORMAT_TEL_NUMBER");
        public static final Property countryProperty = new Property(16, String.class, "country", false, "COUNTRY");
        public static final Property tagProperty = new Property(17, String.class, "tag", false, "TAG");
    }

    public SearchPhoneEntityDao(DaoConfig config) {
        super(config);
    }

    public SearchPhoneEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns appear in ordinal order, _id first and TAG last, and 18 columns means bind
        // indexes 1 to 18. Only CONTACTS_ID and the two int columns are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_PHONE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"CONTACTS_ID\" INTEGER NOT NULL," +
                "\"T_P\" TEXT," +
                "\"TYPE\" TEXT," +
                "\"NAME\" TEXT," +
                "\"AVATAR\" TEXT," +
                "\"ADDRESS\" TEXT," +
                "\"OPERATOR\" TEXT," +
                "\"TEL_NUMBER\" TEXT," +
                "\"TYPE_LABEL\" TEXT," +
                "\"BELONG_AREA\" TEXT," +
                "\"REPORT_COUNT\" TEXT," +
                "\"AREA_ERROR_LOG\" INTEGER NOT NULL," +
                "\"OLD_TEL_NUMBER\" TEXT," +
                "\"FAILD_ERROR_LOG\" INTEGER NOT NULL," +
                "\"FORMAT_TEL_NUMBER\" TEXT," +
                "\"COUNTRY\" TEXT," +
                "\"TAG\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_PHONE_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchPhoneEntity entity) {
        // The same statement serves many rows, so values from the previous row must be cleared
        // first. Each null String below is skipped rather than bound, and only a cleared parameter
        // turns that skip into a stored NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving the id unbound stores NULL in _id, which makes AUTOINCREMENT assign the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // contactsId is a primitive long, so it is bound unconditionally for the NOT NULL
        // CONTACTS_ID column.
        stmt.bindLong(2, entity.getContactsId());
        String t_p = entity.getT_p();
        if (t_p != null) {
            stmt.bindString(3, t_p);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }
        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(8, operator);
        }
        String tel_number = entity.getTel_number();
        if (tel_number != null) {
            stmt.bindString(9, tel_number);
        }
        String type_label = entity.getType_label();
        if (type_label != null) {
            stmt.bindString(10, type_label);
        }
        String belong_area = entity.getBelong_area();
        if (belong_area != null) {
            stmt.bindString(11, belong_area);
        }
        String report_count = entity.getReport_count();
        if (report_count != null) {
            stmt.bindString(12, report_count);
        }
        // AREA_ERROR_LOG has ordinal 12 and bind index 13; the int is widened to long for
        // bindLong.
        stmt.bindLong(13, entity.getArea_error_log());
        String old_tel_number = entity.getOld_tel_number();
        if (old_tel_number != null) {
            stmt.bindString(14, old_tel_number);
        }
        // FAILD_ERROR_LOG has ordinal 14 and bind index 15, bound unconditionally like the other
        // int.
        stmt.bindLong(15, entity.getFaild_error_log());
        String format_tel_number = entity.getFormat_tel_number();
        if (format_tel_number != null) {
            stmt.bindString(16, format_tel_number);
        }
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(17, country);
        }
        // TAG has ordinal 17, so its bind index 18 is the last parameter and equals the column
        // count in createTable.
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(18, tag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchPhoneEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getContactsId());
        String t_p = entity.getT_p();
        if (t_p != null) {
            stmt.bindString(3, t_p);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }
        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(8, operator);
        }
        String tel_number = entity.getTel_number();
        if (tel_number != null) {
            stmt.bindString(9, tel_number);
        }
        String type_label = entity.getType_label();
        if (type_label != null) {
            stmt.bindString(10, type_label);
        }
        String belong_area = entity.getBelong_area();
        if (belong_area != null) {
            stmt.bindString(11, belong_area);
        }
        String report_count = entity.getReport_count();
        if (report_count != null) {
            stmt.bindString(12, report_count);
        }
        stmt.bindLong(13, entity.getArea_error_log());
        String old_tel_number = entity.getOld_tel_number();
        if (old_tel_number != null) {
            stmt.bindString(14, old_tel_number);
        }
        stmt.bindLong(15, entity.getFaild_error_log());
        String format_tel_number = entity.getFormat_tel_number();
        if (format_tel_number != null) {
            stmt.bindString(16, format_tel_number);
        }
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(17, country);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(18, tag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset and returns null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchPhoneEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order from offset. CONTACTS_ID at offset + 1 is read with
        // getLong, and the int columns at offset + 12 and offset + 14 with getInt; none of them
        // has a null check, because the columns are NOT NULL. Every text column maps NULL to null.
        // For example, with offset 0 the tag comes from cursor index 17.
        return new SearchPhoneEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.getInt(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
                cursor.getInt(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    public void readEntity(Cursor cursor, SearchPhoneEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContactsId(cursor.getLong(offset + 1));
        entity.setT_p(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOperator(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTel_number(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType_label(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBelong_area(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReport_count(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setArea_error_log(cursor.getInt(offset + 12));
        entity.setOld_tel_number(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFaild_error_log(cursor.getInt(offset + 14));
        entity.setFormat_tel_number(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCountry(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTag(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchPhoneEntity entity, long rowId) {
        // Gives the entity the row id its insert received, so hasKey turns true and later updates
        // address this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchPhoneEntity entity) {
        // Returns null both for a null entity and for an entity not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SearchPhoneEntity entity) {
        // Dereferences entity, so null input throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows entities of this type to be updated and refreshed in place.
        return true;
    }
}
