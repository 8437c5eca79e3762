/*
 * Logs the outcome of a status broadcast: getResultCode() is read, and RESULT_OK or
 * RESULT_CANCELED is logged at info level, while any other code leaves only the debug line;
 * nothing else is changed.
 */
package com.lantevel.quasavel.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.quasavel.ui.Logger;

public class SmsReceiveStatusReceiver extends BroadcastReceiver {

    private static final String TAG = SmsReceiveStatusReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "SmsDeliveryStatusReceiver onReceive.");

            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Logger.i(TAG, "RESULT_OK");
                    break;
                case Activity.RESULT_CANCELED:
                    Logger.i(TAG, "RESULT_CANCELED");
                    break;
            }
    }
}
