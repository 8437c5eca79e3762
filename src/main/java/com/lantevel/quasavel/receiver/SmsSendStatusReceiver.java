/*
 * Records the send outcome of one outgoing SMS. The position, address and body extras put in by
 * the sender are read and removed, then the result code is stored under that position in the
 * static maps of SMSDetailActivity and NewSMSActivity and posted as a 121 event together with the
 * body. RESULT_OK is stored as it is; the four SmsManager errors listed are stored as
 * STATUS_FAILED; any other result code stores and posts nothing.
 */
package com.lantevel.quasavel.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsManager;

import com.lantevel.quasavel.ui.activity.sms.NewSMSActivity;
import com.lantevel.quasavel.ui.activity.sms.SMSDetailActivity;

import app.quasavel.ui.Logger;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.EventBus;

public class SmsSendStatusReceiver extends BroadcastReceiver {

    private static final String TAG = SmsSendStatusReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "SmsStatusReceiver onReceive.");
        // A missing position extra defaults to 0, so such a result is written under position 0.
        int pos = intent.getIntExtra("position", 0);
        intent.removeExtra("position");
        String address = intent.getStringExtra("address");
        intent.removeExtra("address");
        String body = intent.getStringExtra("body");
        intent.removeExtra("body");
        System.out.println("SmsSendStatusReceiver.onReceive---->"+address);
        System.out.println("SmsSendStatusReceiver.onReceive---->"+body);
        System.out.println("SmsSendStatusReceiver.onReceive----->"+pos);
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                Logger.d(TAG, "Activity.RESULT_OK");
                // Each map is written only when it is not null, so a result arriving while it is
                // unset changes only the map that exists, plus the event.
                if(SMSDetailActivity.pendingSendPositions != null){
                    SMSDetailActivity.pendingSendPositions.put(pos, Activity.RESULT_OK);
                }
                if (NewSMSActivity.positionMap != null) {
                    NewSMSActivity.positionMap.put(pos, Activity.RESULT_OK);

                }
                // The body, not the address, travels in the event, so listeners can only match the
                // result by message text.
                EventBus.getInstance().post(new EventMessage(121, null, body, Activity.RESULT_OK));

                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            case SmsManager.RESULT_ERROR_NULL_PDU:
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                Logger.d(TAG, "RESULT_ERROR_RADIO_OFF");
                // 64 marks a failed send
                if(SMSDetailActivity.pendingSendPositions != null){
                    SMSDetailActivity.pendingSendPositions.put(pos, Telephony.Sms.STATUS_FAILED);
                }
                if (NewSMSActivity.positionMap != null) {
                    NewSMSActivity.positionMap.put(pos, Telephony.Sms.STATUS_FAILED);
                }
                EventBus.getInstance().post(new EventMessage(121, null, body, Telephony.Sms.STATUS_FAILED));
                break;
        }


    }
}
