/*
 * Builds conversation-list rows from threads-cursor rows and keeps one object per thread id.
 * fromCursor reuses the cached object and refills it from the PROJECTION columns by position.
 * Recipients are resolved only when the thread's space-separated recipient ids change, each id
 * looked up in the canonical-address table and parsed into a PhoneNumberInfo. The delete helpers
 * hand URIs to a DeleteCallback, an AsyncQueryHandler.
 */
package app.quasavel.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * One row of the conversation list: a thread read through SmsConfig.CONVERSATION_URI with
 * PROJECTION, or an ad placeholder (viewType 1) that ConversationListAdapter puts between them.
 */
public class Conversation {
    /**
     * fill reads these by index (0 id, 1 date, 2 count, 3 recipient ids, 4 snippet, 5 read, 6
     * error), so reordering this array changes what every field holds.
     */
    public static final String[] PROJECTION = {
            Telephony.Threads._ID, Telephony.Threads.DATE, Telephony.Threads.MESSAGE_COUNT,
            Telephony.Threads.RECIPIENT_IDS, Telephony.Threads.SNIPPET, Telephony.Threads.READ,
            Telephony.Threads.ERROR};

    private static final Uri CANONICAL_ADDRESS_URI = Uri.parse("content://mms-sms/canonical-address");

    /**
     * 0 for a conversation row, 1 for an ad row.
     */
    public int viewType;
    private Context context;
    private long threadId;
    private long date;
    private int messageCount;
    private String snippet;
    private boolean unread;
    private boolean hasError;
    private String recipientIds;
    /**
     * Final and cleared in place, so a list taken from getRecipients is refilled whenever the
     * recipients change.
     */
    private final Recipients recipients = new Recipients();

    /**
     * The conversation of the cursor's current row. The same object is kept per thread in
     * ConversationCache, so the contacts of unchanged recipients are not looked up again.
     */
    public static Conversation fromCursor(Context context, Cursor cursor) {
        long threadId = cursor.getLong(0);
        // A thread seen before gets its old object back and refilled; a new object enters the
        // cache before fill runs.
        Conversation conversation = ConversationCache.getInstance().get(threadId);
        if (conversation == null) {
            conversation = new Conversation();
            ConversationCache.getInstance().put(threadId, conversation);
        }
        conversation.fill(context, cursor);
        return conversation;
    }

    public static Conversation createAd(Context context) {
        Conversation conversation = new Conversation();
        conversation.context = context;
        conversation.viewType = 1;
        return conversation;
    }

    private synchronized void fill(Context context, Cursor cursor) {
        this.context = context;
        threadId = cursor.getLong(0);
        date = cursor.getLong(1);
        messageCount = cursor.getInt(2);
        snippet = cursor.getString(4);
        // The provider's read column is 0 for a thread with unread messages, hence the inversion.
        unread = cursor.getInt(5) == 0;
        hasError = cursor.getInt(6) != 0;
        String ids = cursor.getString(3);
        // Compares with the ids of the last fill; a first fill with null ids matches the initial
        // null and leaves the list empty.
        if (!TextUtils.equals(ids, recipientIds)) {
            recipientIds = ids;
            recipients.clear();
            if (!TextUtils.isEmpty(ids)) {
                // "3 7" means two canonical-address lookups; an id without an address row adds
                // nobody, leaving fewer recipients than ids.
                for (String id : ids.split(" ")) {
                    String address = loadAddress(context, id);
                    if (address != null) {
                        recipients.add(PhoneNumberInfo.parse(address, true));
                    }
                }
            }
        }
    }

    /**
     * Recipient ids of a thread point into the provider's canonical addresses.
     */
    private static String loadAddress(Context context, String id) {
        Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(CANONICAL_ADDRESS_URI, id),
                new String[]{"address"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public long getThreadId() {
        return threadId;
    }

    public long getDate() {
        return date;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isUnread() {
        return unread;
    }

    public boolean hasError() {
        return hasError;
    }

    public Recipients getRecipients() {
        return recipients;
    }

    public void markAsRead() {
        // Only the first call on an unread conversation reaches the provider; later calls do
        // nothing until a refill reads it as unread again.
        if (unread) {
            unread = false;
            new MessageThread(context, threadId).markAsRead();
        }
    }

    /**
     * Deletes every conversation; without deleteLocked the locked messages stay.
     */
    public static void deleteConversations(DeleteCallback handler, int token, boolean deleteLocked) {
        // One delete on the threads root URI, whose cookie arrives as null in onDeleteComplete.
        handler.startDelete(token, null, Telephony.Threads.CONTENT_URI, deleteLocked ? null : "locked=0", null);
    }

    /**
     * Deletes the given threads, one delete each; the handler hears of each with its thread id as
     * cookie.
     */
    public static void deleteConversations(DeleteCallback handler, int token, boolean deleteLocked, Collection<Long> threadIds) {
        for (long threadId : threadIds) {
            Uri uri = ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI, threadId);
            // All deletes share token, so the handler tells them apart by the cookie; an empty
            // collection starts none.
            handler.startDelete(token, threadId, uri, deleteLocked ? null : "locked=0", null);
        }
    }

    /**
     * Runs the deletes off the main thread and reports each in onDeleteComplete on it.
     */
    public static class DeleteCallback extends AsyncQueryHandler {
        public DeleteCallback(ContentResolver resolver) {
            super(resolver);
        }
    }

    /**
     * The recipients of a thread.
     */
    public static class Recipients extends ArrayList<PhoneNumberInfo> {
        /**
         * The recipients' names (or numbers, for those without a contact) joined by separator.
         */
        public String join(String separator) {
            // Recipients named Ann and 555 with ", " give "Ann, 555"; an empty list gives "".
            StringBuilder builder = new StringBuilder();
            for (PhoneNumberInfo info : this) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(info.getName());
            }
            return builder.toString();
        }
    }
}
