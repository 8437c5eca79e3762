/*
 * Handles incoming Firebase Cloud Messaging messages: any with a non-empty sender and a data map
 * opens PushNewThemeActivity carrying the payload's image URL, and every such message then records
 * the current instance ID token as a user_id event. Messages with a null or empty sender are
 * ignored.
 */
package com.lantevel.quasavel.ui.service;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lantevel.quasavel.ui.activity.theme.PushNewThemeActivity;

import app.quasavel.ui.FirebaseEventTracker;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    //接收消息
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("AAA", "message: " + remoteMessage.getFrom());
        // 主题名称
        String topic = remoteMessage.getFrom();

        // Without a sender the message is dropped before anything is shown or logged.
        if (topic == null || topic.equals("")) {
            return;
        }

        // The newTheme branch differs from the else branch only by also logging a received event;
        // both open the same activity.
        if (topic.equals("/topics/newTheme")) {
            Map<String, String> data = remoteMessage.getData();

            //data不为空
            if (data != null) {
                String title = data.get("notificationTitle");
                String message = data.get("notificationMessage");
                String context = data.get("notificationContent");
                String imgUrl = data.get("notificationUrl");
                //云弹窗的pop
                Intent intent = new Intent(MyFirebaseMessagingService.this, PushNewThemeActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                // service context, not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("notificationUrl", imgUrl);
                startActivity(intent);
                FirebaseEventTracker.getInstance(this).logEvent("云弹窗", "接收到云弹窗");
            }

            // The token is logged again on every handled message, not only on refresh.
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            //更新userid
            FirebaseEventTracker.getInstance(this).logEvent("user_id", refreshedToken);
        } else {
            // Messages from any other sender, including other topics, take this path.
            Map data = remoteMessage.getData();
            Log.e("AAA", "onMessageReceived: 没有主题" );
            //data不为空
            if (data != null) {
                String title = (String) data.get("notificationTitle");
                String message = (String) data.get("notificationMessage");
                String imgUrl = (String) data.get("notificationUrl");
                Log.e("AAA", "onMessageReceived:  data!=null" + data.toString() + "title;" + title + "message" + message);
                //云弹窗的pop
                Intent intent = new Intent(MyFirebaseMessagingService.this, PushNewThemeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("notificationUrl", imgUrl);
                startActivity(intent);
            }
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            //更新userid
            FirebaseEventTracker.getInstance(this).logEvent("user_id", refreshedToken);
        }

    }
}
