/*
 * Screen with one button whose tap calls SimCallHelper.callOnSim with a fixed number and 0; it
 * injects nothing, so injectComponents is empty.
 */
package com.lantevel.quasavel.ui.activity.sms;

import android.os.Bundle;
import android.view.View;

import com.stools.bluecallblocker.R;

import app.quasavel.ui.InjectedActivity;
import app.quasavel.ui.SimCallHelper;

public class ShowMultiTelNumberActivity extends InjectedActivity {
    @Override
    public void injectComponents() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_muti_tel_number_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number and the 0 are fixed, so every tap makes the same call.
                SimCallHelper.callOnSim(ShowMultiTelNumberActivity.this, "15500000000", 0);
            }
        });
    }
}
