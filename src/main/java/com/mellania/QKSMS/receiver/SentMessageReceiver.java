/*
 * Subclasses the library's SentReceiver without adding behaviour; the status callback is empty, so
 * only the base class's own handling runs.
 */
package com.mellania.QKSMS.receiver;

import android.content.Context;
import android.content.Intent;

import com.klinker.android.send_message.SentReceiver;

/**
 * Hears the send-message library's "sent" broadcast (registered for <package>.SMS_SENT); the
 * library then files the message as sent, or as failed.
 */
public class SentMessageReceiver extends SentReceiver {
    @Override
    public void onMessageStatusUpdated(Context context, Intent intent, int resultCode) {
    }
}
