/*
 * Carries the avatar drawable, display name and thread details from
 * ConversationViewHolder.bindContact to the UI thread, where run hands them to updateViews; create
 * is the only way to build one because the constructor is private.
 */
package app.quasavel.ui;

import android.graphics.drawable.Drawable;

final class ContactBindRunnable implements Runnable {
    private final ConversationViewHolder holder;
    private final Drawable drawable;
    private final String contactName;
    private final MessageThread threadInfo;

    private ContactBindRunnable(ConversationViewHolder holder, Drawable drawable, String name, MessageThread info) {
        this.holder = holder;
        this.drawable = drawable;
        this.contactName = name;
        this.threadInfo = info;
    }

    public static Runnable create(ConversationViewHolder holder, Drawable drawable, String name, MessageThread info) {
        return new ContactBindRunnable(holder, drawable, name, info);
    }

    @Override
    public void run() {
        holder.updateViews(drawable, contactName, threadInfo);
    }
}
