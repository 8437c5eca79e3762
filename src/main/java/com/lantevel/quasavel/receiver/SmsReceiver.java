/*
 * Turns one incoming SMS broadcast into a stored inbox row, bus events and a notification, in that
 * order. The parts are joined into one body, SmsRepository saves them and yields the new row's
 * Uri, and the events and the notification follow only when that Uri is not null. The row id taken
 * from the Uri then serves as both the PendingIntent request code and the notification id.
 */
package com.lantevel.quasavel.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsMessage;

import com.lantevel.quasavel.ui.activity.sms.UnReadSmsPopActivity;
import com.stools.bluecallblocker.R;

import app.quasavel.ui.EventBus;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.SmsRepository;

/**
 * Receives SMS_DELIVER while this app is the default SMS app: the message is stored in the inbox,
 * the open message screens are told (119, 120), and a notification pops up UnReadSmsPopActivity.
 */
public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // A broadcast with no messages, or a null first part, is dropped before anything is
        // stored.
        if (messages == null || messages.length == 0 || messages[0] == null)
            return;
        StringBuilder body = new StringBuilder();
        // A long SMS arrives in several parts, which are joined in order; the sender, service
        // centre and timestamp all come from the first part only.
        for (SmsMessage message : messages) {
            body.append(message.getMessageBody());
        }
        String address = messages[0].getOriginatingAddress();
        long date = messages[0].getTimestampMillis();
        // toBlocking().first() makes onReceive wait until the save emits its Uri, so the row id is
        // known before the notification is built.
        Uri uri = SmsRepository.saveInboxSms(context, address, messages[0].getServiceCenterAddress(), 0, body.toString(), date)
                .toBlocking().first();
        if (uri == null)
            return;
        EventBus.getInstance().post(new EventMessage(119));
        EventBus.getInstance().post(new EventMessage(120, null, address, 0));

        Intent popup = new Intent(context, UnReadSmsPopActivity.class);
        popup.putExtra("UNREAD_SMS_ADDRESS", address);
        popup.putExtra("UNREAD_SMS_BODY", body.toString());
        popup.putExtra("UNREAD_SMS_DATE", String.valueOf(date));
        popup.putExtra("UNREAD_SMS_URI", uri.toString());
        popup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the row id as the request code gives each message its own PendingIntent. With one
        // shared code, FLAG_UPDATE_CURRENT would overwrite the extras of an earlier notification.
        // The same id keeps one notification per message.
        int id = (int) ContentUris.parseId(uri);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, popup,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(address)
                .setContentText(body)
                .setSmallIcon(R.mipmap.ic_recent_avatar)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent, true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }
}
