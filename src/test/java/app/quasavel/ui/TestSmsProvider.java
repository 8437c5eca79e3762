package app.quasavel.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.android.internal.telephony.ISms;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;

import java.util.Arrays;
import java.util.List;

/**
 * Test stand-in for the device's SMS provider (content://sms, boxes by type, a thread per address
 * as Threads.getOrCreateThreadId gives) and for contact look-ups (com.android.contacts: no rows).
 */
public class TestSmsProvider extends ContentProvider {

    private static final List<String> BOXES = Arrays.asList("", "inbox", "sent", "draft", "outbox", "failed", "queued");

    private SQLiteDatabase db;

    /**
     * Registers the SMS provider and an empty contacts provider for the running test, and an SMS
     * service answering subscription 1 (SmsManager.divideMessage asks it; ShadowSmsManager sends).
     */
    public static void install() {
        Robolectric.buildContentProvider(TestSmsProvider.class).create("sms");
        Robolectric.buildContentProvider(TestSmsProvider.class).create(ContactsContract.AUTHORITY);
        ISms sms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[]{ISms.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? 1
                        : method.getReturnType() == boolean.class ? false : null);
        ShadowServiceManager.addBinderService("isms", ISms.class, sms);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                + " person TEXT, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0,"
                + " seen INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER, body TEXT, service_center TEXT,"
                + " locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT UNIQUE)");
        return true;
    }

    private boolean isSms(Uri uri) {
        return "sms".equals(uri.getAuthority());
    }

    /** Narrows the selection to the box and the message id that the Uri names. */
    private String where(Uri uri, String selection) {
        for (String segment : uri.getPathSegments()) {
            if (BOXES.indexOf(segment) > 0)
                selection = DatabaseUtils.concatenateWhere(selection, "type=" + BOXES.indexOf(segment));
            else if (TextUtils.isDigitsOnly(segment))
                selection = DatabaseUtils.concatenateWhere(selection, "_id=" + segment);
        }
        return selection;
    }

    private long threadId(String address) {
        Cursor cursor = db.rawQuery("SELECT _id FROM threads WHERE address=?", new String[]{address});
        try {
            if (cursor.moveToFirst())
                return cursor.getLong(0);
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("address", address);
        return db.insert("threads", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!isSms(uri))
            return new MatrixCursor(projection != null ? projection : new String[]{"_id"});
        return db.query("sms", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        int box = BOXES.indexOf(uri.getLastPathSegment());
        if (box > 0)
            row.put("type", box);
        if (!row.containsKey("thread_id") && row.getAsString("address") != null)
            row.put("thread_id", threadId(row.getAsString("address")));
        if (!row.containsKey("date"))
            row.put("date", System.currentTimeMillis());
        long id = db.insert("sms", null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.parse("content://sms/" + id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update("sms", values, where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete("sms", where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
