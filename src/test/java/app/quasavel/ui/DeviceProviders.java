/*
 * install creates two instances, one per authority, and each has its own in-memory database
 * holding both tables. table() routes by the Uri's authority, so the call-log instance only
 * touches calls and the contacts instance only touches phones. Queries, inserts, updates and
 * deletes pass straight to SQLite with the caller's selection.
 */
package app.quasavel.ui;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import org.robolectric.Robolectric;

/**
 * Test fixture: the device's call-log and contacts providers, which Robolectric lacks, as one
 * SQLite table each ("calls" with the CallLog.Calls columns, "phones" with the
 * CommonDataKinds.Phone columns). Tests feed them through the ContentResolver.
 */
public class DeviceProviders extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers the call log (content://call_log) and contacts (content://com.android.contacts). */
    public static void install() {
        Robolectric.buildContentProvider(DeviceProviders.class).create(CallLog.AUTHORITY);
        Robolectric.buildContentProvider(DeviceProviders.class).create(ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so the rows last only as long as this provider
        // instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, type INTEGER, date INTEGER,"
                + " duration INTEGER, numbertype INTEGER, numberlabel TEXT, geocoded_location TEXT)");
        // data1 and data2 are the column names behind Phone.NUMBER and Phone.TYPE.
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, data1 TEXT,"
                + " data2 INTEGER, photo_uri TEXT, sort_key TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        // Any authority other than the call log maps to phones.
        return CallLog.AUTHORITY.equals(uri.getAuthority()) ? "calls" : "phones";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (uri.getPath().startsWith("/phone_lookup/")) { // PhoneLookup: the contact rows of one number
            // contact_id becomes _id, and lookup and photo_id are NULL, so PhoneLookup's column
            // names resolve. The number must equal data1 exactly, so a differently formatted
            // number finds no row.
            return db.rawQuery("SELECT " + TextUtils.join(",", projection) + " FROM (SELECT contact_id AS _id, NULL AS lookup,"
                    + " display_name, NULL AS photo_id FROM phones WHERE data1 = ?)", new String[]{uri.getLastPathSegment()});
        }
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
