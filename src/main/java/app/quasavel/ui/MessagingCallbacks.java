/*
 * Lists the four operations an app provides for the SDK: marking a conversation read, deleting a
 * thread, and sending MMS or SMS to several recipients.
 */
package app.quasavel.ui;

import android.content.Context;

import com.mariussoft.endlessjabber.sdk.MMSPart;

/**
 * What the EndlessJabber SDK asks of the app that integrates it.
 */
public interface MessagingCallbacks {
    void updateReadMessages(Context context, long conversationId, int threadId);

    void deleteThread(Context context, int threadId);

    void sendMms(Context context, String[] recipients, MMSPart[] parts, String subject, boolean readReport, boolean deliveryReport);

    void sendSms(Context context, String[] recipients, String message, boolean deliveryReport);
}
