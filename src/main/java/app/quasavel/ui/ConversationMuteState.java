/*
 * isMuted reads pref_key_notifications from the preferences file named after the thread, such as
 * conversation_42; a missing file or key defaults to notifications on, so the thread is not muted.
 */
package app.quasavel.ui;

import android.content.Context;

/**
 * Whether the notifications of one thread are off, kept in the thread's own preferences.
 */
public class ConversationMuteState {
    private final Context context;
    private final long threadId;

    public ConversationMuteState(Context context, long threadId) {
        this.context = context;
        this.threadId = threadId;
    }

    public boolean isMuted() {
        return !context.getSharedPreferences("conversation_" + threadId, Context.MODE_PRIVATE)
                .getBoolean("pref_key_notifications", true);
    }
}
