/*
 * Helpers over the SMS/MMS content providers. insert passes values straight to the resolver.
 * sendReadReports finds unread retrieved MMS in the inbox that asked for a read report, looks up
 * each one's sender in the per-message addr table through getFrom, and hands sender and message id
 * to MmsMessageSender. All queries run synchronously on the calling thread.
 */
package app.quasavel.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import com.android.mms.transaction.MmsMessageSender;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Writes to the message providers.
 */
public class ContentInserter {
    /**
     * PduHeaders: a retrieved MMS (m_type), a read report asked for (rr), the sender's address
     * (addr type).
     */
    private static final int MESSAGE_TYPE_RETRIEVE_CONF = 132;
    private static final int VALUE_YES = 128;
    private static final int ADDRESS_TYPE_FROM = 137;

    public static Uri insert(Context context, Uri uri, ContentValues values) {
        return context.getContentResolver().insert(uri, values);
    }

    /**
     * Sends the read reports that the unread MMS of the threads (all threads when threadIds is
     * null) ask for, with the given read status (129: deleted without being read), then runs
     * callback.
     */
    public static void sendReadReports(Context context, Collection<Long> threadIds, int status, Runnable callback) {
        // The two fixed placeholders are bound first, so args always starts with the m_type and rr
        // values before any thread id.
        StringBuilder selection = new StringBuilder("m_type=? AND read=0 AND rr=?");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(MESSAGE_TYPE_RETRIEVE_CONF));
        args.add(String.valueOf(VALUE_YES));
        if (threadIds != null) {
            selection.append(" AND thread_id IN (");
            for (Long threadId : threadIds) {
                // args.size() == 2 holds only for the first thread id, so no comma leads the list;
                // threads {5, 9} give "thread_id IN (?,?)" with args [132, 128, 5, 9].
                selection.append(args.size() == 2 ? "?" : ",?");
                args.add(String.valueOf(threadId));
            }
            selection.append(")");
        }
        Cursor cursor = context.getContentResolver().query(Telephony.Mms.Inbox.CONTENT_URI,
                new String[]{Telephony.Mms._ID, Telephony.Mms.MESSAGE_ID}, selection.toString(),
                args.toArray(new String[0]), null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column 0 is the _ID used for the addr lookup and column 1 the MESSAGE_ID the
                    // report refers to; a message without a sender row gets no report.
                    String from = getFrom(context, cursor.getLong(0));
                    if (from != null) {
                        MmsMessageSender.sendReadRec(context, from, cursor.getString(1), status);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // Runs even when the query returns null or matches nothing, but not if a query or send
        // throws first.
        callback.run();
    }

    private static String getFrom(Context context, long messageId) {
        // Only the first address row of the sender type is used, and null comes back when the
        // cursor is null or empty.
        Uri uri = Uri.parse("content://mms/" + messageId + "/addr");
        Cursor cursor = context.getContentResolver().query(uri, new String[]{Telephony.Mms.Addr.ADDRESS},
                Telephony.Mms.Addr.TYPE + "=?", new String[]{String.valueOf(ADDRESS_TYPE_FROM)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
