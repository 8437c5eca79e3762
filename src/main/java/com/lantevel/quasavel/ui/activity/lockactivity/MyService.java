/*
 * onCreate registers one receiver instance for both screen-off and screen-on, and onDestroy
 * unregisters that same instance. START_STICKY lets the system recreate the service after it is
 * killed, which runs onCreate and registers again. Binding is not supported.
 */
package com.lantevel.quasavel.ui.activity.lockactivity;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import app.quasavel.ui.ScreenStateReceiver;

/**
 * Started by the Application. SCREEN_OFF reaches only receivers registered at run time, so this
 * service holds ScreenStateReceiver registered for as long as it runs.
 */
public class MyService extends Service {
    private ScreenStateReceiver screenStateReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        screenStateReceiver = new ScreenStateReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenStateReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a restart the intent may be null; it is never read here, so that is harmless.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate, which is what sets this field.
        unregisterReceiver(screenStateReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
