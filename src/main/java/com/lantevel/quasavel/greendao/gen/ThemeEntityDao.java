/*
 * Maps ThemeEntity objects to rows of the THEME_ENTITY SQLite table for greenDAO's AbstractDao.
 * createTable and dropTable build the DDL, bindEntity writes the nine fields into statement
 * parameters 1 to 9, and readThemeEntity and readFields read cursor columns offset+0 to offset+8
 * in that same order. The public overrides near the end only forward to these helpers. The key
 * type is Void, so there is no primary key: the key methods return null or false and an inserted
 * row's id is never stored on the entity. The column order in the CREATE statement, the bind
 * indexes, the cursor offsets and the Properties ordinals must all agree, or fields will land in
 * the wrong columns.
 */
package com.lantevel.quasavel.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lantevel.quasavel.entity.theme.ThemeEntity;

import app.quasavel.ui.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ThemeEntityDao extends AbstractDao<ThemeEntity, Void>
{

    public ThemeEntityDao(DaoConfig config, DaoSession parent)
    {
        super(config, parent);
    }
    
    public static void createTable(Database db, boolean ifNotExists)
    {
        String s;
        StringBuilder stringbuilder;
        if(ifNotExists)
            s = "IF NOT EXISTS ";
        else
            s = "";
        stringbuilder = new StringBuilder();
        // Identifiers are double-quoted; with ifNotExists true the SQL begins CREATE TABLE IF NOT
        // EXISTS "THEME_ENTITY" (. Only IS_SHOW is NOT NULL, and the eight text columns accept
        // NULL.
        stringbuilder.append("CREATE TABLE ").append(s).append("\"THEME_ENTITY\" (").append("\"THEME_ID\" TEXT,").append("\"BG_URL\" TEXT,").append("\"BT_URL\" TEXT,").append("\"VER_URL\" TEXT,").append("\"START_COLOR\" TEXT,").append("\"CENTER_COLOR\" TEXT,").append("\"END_COLOR\" TEXT,").append("\"TOOLRBAR\" TEXT,").append("\"IS_SHOW\" INTEGER NOT NULL );");
        db.execSQL(stringbuilder.toString());
    }

    public static void dropTable(Database db, boolean ifExists)
    {
        // With ifExists false, dropping a table that is not there makes execSQL fail rather than
        // do nothing.
        String sql = (new StringBuilder("DROP TABLE ")).append(ifExists ? "IF EXISTS " : "").append("\"THEME_ENTITY\"").toString();
        db.execSQL(sql);
    }

    /**
     * This overload takes Android's SQLiteStatement and the next one takes greenDAO's
     * DatabaseStatement, with identical bodies, so a change to one must be copied to the other.
     */
    protected final void bindEntity(SQLiteStatement stmt, ThemeEntity entity)
    {
        // Statements are reused between entities, so the old bindings are cleared first; a null
        // field then leaves its parameter unbound and it is written as NULL instead of the
        // previous entity's value.
        stmt.clearBindings();
        String s = entity.getThemeId();
        if(s != null)
            stmt.bindString(1, s);
        s = entity.getBgUrl();
        if(s != null)
            stmt.bindString(2, s);
        s = entity.getBtUrl();
        if(s != null)
            stmt.bindString(3, s);
        s = entity.getVerUrl();
        if(s != null)
            stmt.bindString(4, s);
        s = entity.getStartColor();
        if(s != null)
            stmt.bindString(5, s);
        s = entity.getCenterColor();
        if(s != null)
            stmt.bindString(6, s);
        s = entity.getEndColor();
        if(s != null)
            stmt.bindString(7, s);
        s = entity.getToolrbar();
        if(s != null)
            stmt.bindString(8, s);
        // isShow is a primitive int bound as a long, so parameter 9 is always set, which the NOT
        // NULL on IS_SHOW requires.
        stmt.bindLong(9, entity.getIsShow());
    }

    protected final void bindEntity(DatabaseStatement stmt, ThemeEntity entity)
    {
        stmt.clearBindings();
        String s = entity.getThemeId();
        if(s != null)
            stmt.bindString(1, s);
        s = entity.getBgUrl();
        if(s != null)
            stmt.bindString(2, s);
        s = entity.getBtUrl();
        if(s != null)
            stmt.bindString(3, s);
        s = entity.getVerUrl();
        if(s != null)
            stmt.bindString(4, s);
        s = entity.getStartColor();
        if(s != null)
            stmt.bindString(5, s);
        s = entity.getCenterColor();
        if(s != null)
            stmt.bindString(6, s);
        s = entity.getEndColor();
        if(s != null)
            stmt.bindString(7, s);
        s = entity.getToolrbar();
        if(s != null)
            stmt.bindString(8, s);
        stmt.bindLong(9, entity.getIsShow());
    }

    /**
     * The table has no key column, so there is nothing to read.
     */
    public Void readKeyFromCursor(Cursor cursor, int offset)
    {
        return null;
    }

    public ThemeEntity readThemeEntity(Cursor cursor, int offset)
    {
        // The offset lets the row start further along the cursor: with offset 3, themeId comes
        // from column 3 and isShow from column 11. Null text columns become null fields, and
        // isShow is read with no null check because its column is NOT NULL.
        return new ThemeEntity(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), cursor.getInt(offset + 8));
    }

    /**
     * Fills an existing entity in place, using the same column order as readThemeEntity.
     */
    public void readFields(Cursor cursor, ThemeEntity entity, int offset)
    {
        entity.setThemeId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBgUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBtUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVerUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCenterColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEndColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setToolrbar(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsShow(cursor.getInt(offset + 8));
    }

    /**
     * The SQLite row id is ignored, because the entity has no key field to receive it.
     */
    protected final Void keyAfterInsert(ThemeEntity entity, long rowId)
    {
        return null;
    }

    public Void keyOf(ThemeEntity entity)
    {
        return null;
    }

    public boolean isKeyPresent(ThemeEntity entity)
    {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        // Permits updates, although hasKey always reports false for these entities.
        return true;
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ThemeEntity entity)
    {
        bindEntity(stmt, entity);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ThemeEntity entity)
    {
        bindEntity(stmt, entity);
    }

    @Override
    public Void getKey(ThemeEntity entity)
    {
        return keyOf(entity);
    }

    @Override
    public boolean hasKey(ThemeEntity entity)
    {
        return isKeyPresent(entity);
    }

    @Override
    public ThemeEntity readEntity(Cursor cursor, int offset)
    {
        return readThemeEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, ThemeEntity entity, int offset)
    {
        readFields(cursor, entity, offset);
    }

    @Override
    public Void readKey(Cursor cursor, int offset)
    {
        return readKeyFromCursor(cursor, offset);
    }

    @Override
    protected Void updateKeyAfterInsert(ThemeEntity entity, long rowId)
    {
        return keyAfterInsert(entity, rowId);
    }

    /**
     * Must match the table name written into the CREATE and DROP statements.
     */
    public static final String TABLENAME = "THEME_ENTITY";

    /**
     * Each ordinal equals the column's cursor offset and bind index minus one. The false argument
     * marks the column as not a primary key, and Integer.TYPE is the primitive int type matching
     * getIsShow.
     */
    public static class Properties
    {

        public static final Property themeId = new Property(0, String.class, "themeId", false, "THEME_ID");
        public static final Property bgUrl = new Property(1, String.class, "bgUrl", false, "BG_URL");
        public static final Property btUrl = new Property(2, String.class, "btUrl", false, "BT_URL");
        public static final Property verUrl = new Property(3, String.class, "verUrl", false, "VER_URL");
        public static final Property startColor = new Property(4, String.class, "startColor", false, "START_COLOR");
        public static final Property centerColor = new Property(5, String.class, "centerColor", false, "CENTER_COLOR");
        public static final Property endColor = new Property(6, String.class, "endColor", false, "END_COLOR");
        public static final Property toolrbar = new Property(7, String.class, "toolrbar", false, "TOOLRBAR");
        public static final Property isShow = new Property(8, Integer.TYPE, "isShow", false, "IS_SHOW");

    }

}
