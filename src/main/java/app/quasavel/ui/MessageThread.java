/*
 * Acts on one SMS/MMS thread through the telephony provider. Marking read and deleting both use
 * Threads.CONTENT_URI with the thread id appended. Drafts are looked up in the draft table by
 * thread_id.
 */
package app.quasavel.ui;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

/**
 * The messages of one thread in the provider.
 */
public class MessageThread {
    private final Context context;
    private final long threadId;

    public MessageThread(Context context, long threadId) {
        this.context = context;
        this.threadId = threadId;
    }

    private Uri getUri() {
        return ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI, threadId);
    }

    public void markAsRead() {
        ContentValues values = new ContentValues(2);
        values.put(Telephony.Sms.READ, 1);
        values.put(Telephony.Sms.SEEN, 1);
        // The selection limits the update to rows that are not yet read or not yet seen.
        context.getContentResolver().update(getUri(), values, "read=0 OR seen=0", null);
    }

    public void delete() {
        context.getContentResolver().delete(getUri(), null, null);
    }

    public boolean hasDraft() {
        Cursor cursor = context.getContentResolver().query(Telephony.Sms.Draft.CONTENT_URI,
                new String[]{Telephony.Sms._ID}, "thread_id=?", new String[]{String.valueOf(threadId)}, null);
        if (cursor == null) {
            return false;
        }
        try {
            // Any draft row for the thread counts, and the cursor is closed even if getCount
            // throws.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}
