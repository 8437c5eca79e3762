package com.lantevel.quasavel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.mms.transaction.PushReceiver;

/**
 * Receives WAP_PUSH_DELIVER while this app is the default SMS app; the library's PushReceiver
 * stores the MMS notification in the MMS inbox and downloads the message.
 */
public class MmsReceiver extends PushReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}
