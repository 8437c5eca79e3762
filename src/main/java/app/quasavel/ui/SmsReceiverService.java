/*
 * Runs as a started service that, while alive, listens for incoming SMS broadcasts, rebuilds each
 * message from its PDUs and stores it as unread through the injected SmsRepository. onCreate must
 * inject the repository before it registers the receiver, because onReceive saves right away. Once
 * the save emits a Uri, the receiver posts two EventBus messages. If the app is in the background,
 * it also shows a notification that opens SMSDetailActivity for the sender.
 */
package app.quasavel.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Telephony;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsMessage;

import com.lantevel.quasavel.QuasaVelApplication;
import com.lantevel.quasavel.ui.activity.sms.SMSDetailActivity;
import com.stools.bluecallblocker.R;

import rx.Subscriber;

import javax.inject.Inject;

public class SmsReceiverService extends Service {
    /**
     * Kept so onDestroy can unregister the same instance it registered.
     */
    private SmsReceiver smsReceiver;
    @Inject
    SmsRepository smsRepository;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection comes before registerReceiver so that smsRepository is set before any
        // broadcast can arrive.
        ServiceComponentImpl.builder()
                .appComponent(QuasaVelApplication.getInstance().getComponent())
                .contextModule(new ContextModule(this))
                .build()
                .injectConfig(this);
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        smsReceiver = new SmsReceiver();
        registerReceiver(smsReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }

    public class SmsReceiver extends BroadcastReceiver {
        /**
         * Only broadcasts with this action are handled; any other action is ignored.
         */
        private String action = "android.provider.Telephony.SMS_RECEIVED";
        private String sender;
        private long timestamp;
        private String messageBody;
        private String serviceCenter;

        @Override
        public void onReceive(Context context, Intent intent) {
            //判断Action
            // While this app is the default SMS app, SmsReceiver (SMS_DELIVER) stores and notifies.
            if (intent.getAction().equals(action) && !context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context))) {
                //创建短信数组
                SmsMessage[] messages = null;
                //通过pdus可以获取接收到的所有短信消息
                Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                //构建短信数组大小
                messages = new SmsMessage[pdus.length];
                //获取单条短信内容，以pdu格式存，需要使用该方法转换
                for (int i = 0; i < messages.length; i++) {
                    // Each PDU is one part of a possibly multipart message, parsed with the
                    // single-argument createFromPdu.
                    messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }
                // Sender, timestamp and service centre come from the first part only. A three-part
                // message has its bodies joined in PDU order but is dated by part one.
                SmsMessage sms = messages[0];
                // A single part or a replace message uses the display body as is, while multiple
                // parts concatenate their raw bodies.
                if (messages.length == 1 || sms.isReplace()) {
                    messageBody = sms.getDisplayMessageBody();
                } else {
                    StringBuilder bodyText = new StringBuilder();
                    for (SmsMessage aMessage : messages) {
                        bodyText.append(aMessage.getMessageBody());
                    }
                    messageBody = bodyText.toString();
                }
                sender = sms.getOriginatingAddress();
                timestamp = sms.getTimestampMillis();
                serviceCenter = sms.getServiceCenterAddress();
                // The read argument 0 stores the message as unread.
                saveSms(context, sender, serviceCenter, 0, messageBody, timestamp);
            }
        }

        private void saveSms(final Context context, String sender, String server, int read, String body, long date) {
            // The save runs on the IO scheduler via ioToIo. Completion and errors are ignored, so
            // a failed save produces no notification and no events.
            smsRepository.saveInboxSms(context, sender, server, read, body, date)
                    .compose(ResponseTransformers.ioToIo())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            handleSavedUri((Uri) o);
                        }

                        void handleSavedUri(Uri uri) {
                            // A null Uri from the repository produces neither a notification nor
                            // events.
                            if (uri != null) {
                                // The notification is skipped while the app is in the foreground,
                                // but both events are posted either way.
                                if (!QuasaVelApplication.isAppInForeground) {
                                    showNotification(context);
                                }
                                EventBus.getInstance().post(new EventMessage(119));
                                // Code 120 is posted with the sender of this message.
                                EventBus.getInstance().post(new EventMessage(120, null, sender, 0));
                            }
                        }
                    });
        }

        private void showNotification(Context context) {
            Intent intent = new Intent(context, SMSDetailActivity.class);
            // The detail activity receives the sender and the service centre as extras.
            intent.putExtra("smsNumber", sender);
            intent.putExtra("smsServer", serviceCenter);
            // NEW_TASK is needed because the activity starts from outside any activity context.
            // CLEAR_TOP removes any activities stacked above an existing instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, so a tap opens the most recent sender. FLAG_IMMUTABLE prevents others from
            // changing the intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The NotificationManager is fetched from the service itself rather than from the
            // broadcast context.
            NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setContentTitle(sender)
                    .setContentText(messageBody)
                    .setTicker(messageBody)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSmallIcon(R.mipmap.ic_recent_avatar)
                    .setContentIntent(pendingIntent);
            Notification notification = mBuilder.build();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // The fixed id 100 makes each new SMS notification replace the previous one instead of
            // adding another.
            mNM.notify(100, notification);
        }
    }
}
