package com.lantevel.quasavel.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.quasavel.ui.SmsMmsActions;

/**
 * onBind returns null, so binding to this service yields nothing. RESPOND_VIA_MESSAGE (a quick
 * reply to an incoming call) sends the text to each recipient of the sms:/smsto: Uri and stores it
 * as sent.
 */
public class HeadlessSmsSendService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && TelephonyManager.ACTION_RESPOND_VIA_MESSAGE.equals(intent.getAction()) && intent.getData() != null) {
            String text = intent.getStringExtra(Intent.EXTRA_TEXT);
            String recipients = intent.getData().getSchemeSpecificPart();
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(recipients)) {
                new SmsMmsActions().sendSms(this, recipients.split("[,;]"), text, false);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
