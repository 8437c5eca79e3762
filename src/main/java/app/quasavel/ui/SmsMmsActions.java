/*
 * Carries out messaging requests that arrive through MessagingCallbacks, each logged by name under
 * one tag first. Read and delete requests act on a MessageThread chosen by thread id. Send
 * requests pack the recipients and either text or media parts into a Message. That Message then
 * goes to a Transaction configured from SmsConfig send settings.
 */
package app.quasavel.ui;

import android.content.Context;
import android.util.Log;

import com.klinker.android.send_message.Message;
import com.klinker.android.send_message.Transaction;
import com.mariussoft.endlessjabber.sdk.MMSPart;

/**
 * Each callback builds its own MessageThread or Transaction from the given context, so no state
 * is kept between calls.
 */
public class SmsMmsActions implements MessagingCallbacks {

    private final String TAG = "EndlessJabber";

    @Override
    public void updateReadMessages(Context context, long conversationId, int threadId) {
        Log.d(TAG, "UpdateReadMessages");

        final MessageThread thread = new MessageThread(context,
                threadId);
        thread.markAsRead();
    }

    @Override
    public void deleteThread(Context context, int threadId){
        Log.d(TAG, "DeleteThread");

        final MessageThread thread = new MessageThread(context,threadId);
        thread.delete();
    }

    @Override
    public void sendMms(Context context, String[] recipients, MMSPart[] parts, String subject, boolean readReport, boolean deliveryReport) {
        Log.d(TAG, "SendMMS");

        final Transaction sender = new Transaction(context, SmsConfig.getSendSettings(context));
        final Message msg = new Message();
        msg.setAddresses(recipients);
        msg.setSubject(subject);
        // Each part's data, MIME type and name become one media attachment, added in array order.
        for (MMSPart part : parts) {
            msg.addMedia(part.Data, part.MimeType, part.Name);
        }
        sender.sendNewMessage(msg, 0L);
    }


    @Override
    public void sendSms(Context context, String[] recipients, String message, boolean deliveryReport) {
        Log.d(TAG, "SendSMS");

        // Uses the same SmsConfig send settings as sendMms, so text and media sends share one
        // configuration.
        final Transaction sender = new Transaction(context, SmsConfig.getSendSettings(context));
        final Message msg = new Message();
        msg.setAddresses(recipients);
        msg.setText(message);
        sender.sendNewMessage(msg, 0L);
    }

}
