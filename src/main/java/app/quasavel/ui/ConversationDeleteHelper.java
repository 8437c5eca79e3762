/*
 * Gathers what the delete dialog needs: the thread ids, a DeleteCallback that announces each
 * finished delete on the EventBus, and whether any of those threads holds locked messages.
 * MainActivity's dialog and listener decide whether and how the deletes run.
 */
package app.quasavel.ui;

import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;

import com.lantevel.quasavel.ui.activity.MainActivity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Asks before the selected threads are deleted, through MainActivity's delete dialog.
 */
public class ConversationDeleteHelper {

    /**
     * The ids are copied, since the list clears its selection right after this call; id 0 is the
     * key of the ad rows, not a thread. Each finished delete posts 131 to the lists.
     */
    public static void showDeleteConfirm(MainActivity activity, Collection<Long> threadIds) {
        Set<Long> threads = new HashSet<>(threadIds);
        threads.remove(0L);
        Conversation.DeleteCallback callback = new Conversation.DeleteCallback(activity.getContentResolver()) {
            @Override
            protected void onDeleteComplete(int token, Object cookie, int result) {
                // Fires once per completed delete, whatever its cookie or row count.
                EventBus.getInstance().post(new EventMessage(131));
            }
        };
        MainActivity.showDeleteConfirmDialog(new MainActivity.DeleteConfirmListener(threads, callback, activity),
                threads, hasLockedMessages(activity, threads), activity);
    }

    private static boolean hasLockedMessages(Context context, Set<Long> threadIds) {
        // Threads {4, 8} give "locked=1 AND thread_id IN (?,?)" with args ["4", "8"], i counting
        // the placeholders bound so far.
        StringBuilder selection = new StringBuilder("locked=1 AND thread_id IN (");
        String[] args = new String[threadIds.size()];
        int i = 0;
        for (Long threadId : threadIds) {
            selection.append(i == 0 ? "?" : ",?");
            args[i++] = String.valueOf(threadId);
        }
        selection.append(")");
        Cursor cursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI,
                new String[]{Telephony.Sms._ID}, selection.toString(), args, null);
        if (cursor == null) {
            return false;
        }
        try {
            // Any matching row counts; a null cursor is read as no locked messages.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}
