package app.quasavel.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.internal.telephony.ISms;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import java.util.Arrays;
import java.util.List;

/**
 * Test stand-in for the device's SMS provider (content://sms, boxes by type, a thread per address
 * as Threads.getOrCreateThreadId gives) and for contact look-ups (com.android.contacts: no rows).
 */
public class TestSmsProvider extends ContentProvider {

    /**
     * A box's position in this list is its type value, so "sent" is 2; the empty first entry keeps
     * index 0 from matching any box.
     */
    private static final List<String> BOXES = Arrays.asList("", "inbox", "sent", "draft", "outbox", "failed", "queued");

    /** A GSM SMS-DELIVER PDU: "How are you?" from +31641600986. */
    private static final String PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";

    private SQLiteDatabase db;

    /** An incoming-SMS broadcast (SMS_DELIVER or SMS_RECEIVED) carrying the PDU above. */
    public static Intent smsIntent(String action) {
        // Each pair of hex digits becomes one byte, so the array is half the string's length.
        byte[] pdu = new byte[PDU.length() / 2];
        for (int i = 0; i < pdu.length; i++)
            pdu[i] = (byte) Integer.parseInt(PDU.substring(2 * i, 2 * i + 2), 16);
        // The extras follow the platform's SMS intents: an array of PDUs plus the "3gpp" format.
        return new Intent(action).putExtra("pdus", new Object[]{pdu}).putExtra("format", "3gpp");
    }

    /**
     * Registers the SMS provider and an empty contacts provider for the running test, and an SMS
     * service answering subscription 1 (SmsManager.divideMessage asks it; ShadowSmsManager sends).
     */
    public static void install() {
        // The sms instance is also registered as mms-sms, so both authorities share one database
        // and their thread ids agree.
        ShadowContentResolver.registerProviderInternal("mms-sms", Robolectric.buildContentProvider(TestSmsProvider.class).create("sms").get());
        Robolectric.buildContentProvider(TestSmsProvider.class).create(ContactsContract.AUTHORITY);
        // Every method returning int answers 1, every method returning boolean answers false, and
        // all others answer null.
        ISms sms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[]{ISms.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? 1
                        : method.getReturnType() == boolean.class ? false : null);
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sISms", sms);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                + " person TEXT, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0,"
                + " seen INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER, body TEXT, service_center TEXT,"
                + " locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0)");
        // The UNIQUE address keeps one thread per address, which threadId relies on.
        db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT UNIQUE)");
        // content://mms-sms/conversations?simple=true: one row per thread, its address as recipient id.
        db.execSQL("CREATE VIEW conversations AS SELECT t._id AS _id, MAX(s.date) AS date, COUNT(s._id) AS message_count,"
                + " t._id AS recipient_ids, (SELECT body FROM sms WHERE thread_id=t._id ORDER BY date DESC LIMIT 1) AS snippet,"
                + " IFNULL(MIN(s.read), 1) AS read, IFNULL(MAX(s.type=5), 0) AS error"
                + " FROM threads t LEFT JOIN sms s ON s.thread_id=t._id GROUP BY t._id");
        return true;
    }

    private boolean isSms(Uri uri) {
        return "sms".equals(uri.getAuthority());
    }

    /** Narrows the selection to the message id and (when box is set) the box that the Uri names. */
    private String where(Uri uri, String selection, boolean box) {
        for (String segment : uri.getPathSegments()) {
            if (box && BOXES.indexOf(segment) > 0)
                selection = DatabaseUtils.concatenateWhere(selection, "type=" + BOXES.indexOf(segment));
            else if (TextUtils.isDigitsOnly(segment))
                selection = DatabaseUtils.concatenateWhere(selection, "_id=" + segment);
        }
        return selection;
    }

    private long threadId(String address) {
        // Returns the address's thread, or inserts one and returns the new row id.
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
        if ("mms-sms".equals(uri.getAuthority()))
            return queryThreads(uri, projection, selection, selectionArgs, sortOrder);
        if (!isSms(uri))
            return new MatrixCursor(projection != null ? projection : new String[]{"_id"});
        return notifying(db.query("sms", projection, where(uri, selection, true), selectionArgs, null, null, sortOrder));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The row is copied so the caller's ContentValues stays unchanged when type, thread_id and
        // date are added.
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
        if ("mms-sms".equals(uri.getAuthority())) { // conversations/N: the thread's messages
            selection = DatabaseUtils.concatenateWhere(selection, "thread_id=" + uri.getLastPathSegment());
            uri = Uri.parse("content://sms/");
        }
        // Like the device's provider, an update ignores the box the Uri names.
        int count = db.update("sms", values, where(uri, selection, false), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if ("mms-sms".equals(uri.getAuthority()))
            return deleteThreads(uri, selection, selectionArgs);
        int count = db.delete("sms", where(uri, selection, true), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** content://mms-sms: conversations (the view above), canonical-address/N, threadID?recipient=... */
    private Cursor queryThreads(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String path = uri.getPathSegments().get(0);
        // threadID creates the thread when the recipient is new, so it always answers with one
        // row.
        if ("threadID".equals(path)) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            cursor.addRow(new Object[]{threadId(uri.getQueryParameter("recipient"))});
            return cursor;
        }
        // The canonical address is looked up by thread id, which the view gives as recipient_ids.
        if ("canonical-address".equals(path))
            return db.rawQuery("SELECT address FROM threads WHERE _id=?", new String[]{uri.getLastPathSegment()});
        return notifying(db.query("conversations", projection, selection, args, null, null, sortOrder));
    }

    /** content://mms-sms/conversations[/N]: the thread's (or every) message, then the emptied threads. */
    private int deleteThreads(Uri uri, String selection, String[] args) {
        // Only conversations/N has a second segment; plain conversations deletes every message the
        // selection matches.
        if (uri.getPathSegments().size() > 1)
            selection = DatabaseUtils.concatenateWhere(selection, "thread_id=" + uri.getLastPathSegment());
        int count = db.delete("sms", selection, args);
        // IS NOT NULL matters here: with a NULL in the NOT IN list no thread would ever match, so
        // none would be removed.
        db.execSQL("DELETE FROM threads WHERE _id NOT IN (SELECT thread_id FROM sms WHERE thread_id IS NOT NULL)");
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** Loaders reload on any change to the messages or the threads. */
    private Cursor notifying(Cursor cursor) {
        cursor.setNotificationUris(getContext().getContentResolver(),
                Arrays.asList(Uri.parse("content://sms/"), Uri.parse("content://mms-sms/")));
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
