/*
 * Subscribes this install to two Firebase Cloud Messaging topics when the service is created and,
 * whenever the instance ID token is refreshed, fetches the new token, logs it and records it as a
 * user_id event via FirebaseEventTracker.
 */
package com.lantevel.quasavel.ui.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import app.quasavel.ui.FirebaseEventTracker;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onCreate() {
        super.onCreate();
        //订阅主题
        FirebaseMessaging.getInstance().subscribeToTopic("newTheme");
        FirebaseMessaging.getInstance().subscribeToTopic("ceshi");
    }

    //token刷新的时候调用这个方法
    @Override
    public void onTokenRefresh() {
        //获取到token值
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("AAA", "Refreshedtoken:" + refreshedToken);
        //记录到统计中
        saveUserId(refreshedToken);
    }

    private void saveUserId(String refreshedToken) {
        FirebaseEventTracker.getInstance(this).logEvent("user_id", refreshedToken);
    }

}
