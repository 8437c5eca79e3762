/*
 * Each test sets up the test SMS provider, reports telephony messaging as present, and makes
 * RxJava's IO work run at once on the calling thread. It then drives one path: a delivered SMS, a
 * received SMS, or a respond-via-message request. The delivered and received paths check the
 * stored inbox row through inbox() and open the screen that the posted notification's content
 * intent names. The respond path checks what SmsManager was asked to send and waits for the row to
 * appear in the sent box.
 */
package com.lantevel.quasavel.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.lantevel.quasavel.QuasaVelApplication;
import com.lantevel.quasavel.ui.activity.sms.SMSDetailActivity;
import com.lantevel.quasavel.ui.activity.sms.UnReadSmsPopActivity;
import com.lantevel.quasavel.ui.service.HeadlessSmsSendService;
import com.mellania.QKSMS.ui.messagelist.MessageListActivity;
import com.stools.bluecallblocker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSmsManager;

import app.quasavel.ui.SmsReceiverService;
import app.quasavel.ui.TestSmsProvider;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An incoming SMS is stored and notified; the pop-up marks it read or replies; respond-via-message sends. */
@RunWith(RobolectricTestRunner.class)
public class SmsReceiveTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestSmsProvider.install();
        // Marks the device as having the SMS messaging feature for any code that checks
        // PackageManager features.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        // Every io() scheduler becomes immediate, so repository work ends before the next line and
        // the assertions see its results. The hook is global, so tearDown must reset it.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the immediate hook does not leak into other tests.
        RxJavaHooks.reset();
    }

    /**
     * Asserts that the inbox holds exactly one message with the expected address and body, and
     * returns the cursor on it. Columns follow the projection: 0 is address, 1 body, 2 read, 3
     * thread_id. Each call queries again, so it always shows the current state.
     */
    private Cursor inbox() {
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"address", "body", "read", "thread_id"}, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("+31641600986", cursor.getString(0));
        assertEquals("How are you?", cursor.getString(1));
        return cursor;
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void deliveredSmsIsStoredAndPopsUpWhereMarkReadWorks() {
        // SMS_DELIVER_ACTION is the broadcast sent to the default SMS app. setPackage makes it
        // explicit to this app's receivers.
        context.sendBroadcast(TestSmsProvider.smsIntent(Telephony.Sms.Intents.SMS_DELIVER_ACTION).setPackage(context.getPackageName()));
        // Runs the receiver and the work it posts on the main looper before the inbox is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // A read value of 0 means the message was stored unread.
        assertEquals(0, inbox().getInt(2));

        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        // getSavedIntent gives the intent inside the notification's PendingIntent, so the pop-up
        // is started exactly as a tap would start it.
        Intent popup = shadowOf(notification.contentIntent).getSavedIntent();
        UnReadSmsPopActivity activity = Robolectric.buildActivity(UnReadSmsPopActivity.class, popup).setup().get();
        assertEquals("How are you?", ((TextView) activity.findViewById(R.id.tv_detail)).getText().toString());
        activity.findViewById(R.id.make_read).performClick();
        // The tap updates the stored row; a fresh query now reads 1.
        assertEquals(1, inbox().getInt(2));
        assertTrue(activity.isFinishing());

        // A new pop-up is built from the same intent, because the first one is finishing.
        activity = Robolectric.buildActivity(UnReadSmsPopActivity.class, popup).setup().get();
        activity.findViewById(R.id.reply).performClick();
        Intent thread = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), thread.getComponent().getClassName());
        // The default of -1 makes a missing extra fail unless the stored thread id is itself -1.
        assertEquals(inbox().getLong(3), thread.getLongExtra("thread_id", -1));
    }

    @Test
    public void receivedSmsIsStoredAndNotifiedByTheService() {
        // The flag is static, so it is set explicitly here instead of relying on whatever earlier
        // code left in it.
        QuasaVelApplication.isAppInForeground = false;
        // The service is only created, not started, and it stays alive while the broadcast
        // arrives. It is destroyed at the end of the test.
        ServiceController<SmsReceiverService> service = Robolectric.buildService(SmsReceiverService.class).create();
        context.sendBroadcast(TestSmsProvider.smsIntent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Called only for its assertions on the stored row.
        inbox();

        // Looks up the notification with id 100 directly, not the first one posted.
        Intent open = shadowOf(shadowOf(notifications()).getNotification(100).contentIntent).getSavedIntent();
        assertEquals(SMSDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("+31641600986", open.getStringExtra("smsNumber"));
        service.destroy();
    }

    @Test
    public void respondViaMessageSendsAndStoresTheText() throws Exception {
        // The smsto: URI carries the destination, and EXTRA_TEXT carries the body.
        Intent intent = new Intent(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE, Uri.parse("smsto:5551234567"))
                .putExtra(Intent.EXTRA_TEXT, "Call you later");
        // startCommand(0, 1) hands the intent to onStartCommand with no flags and start id 1.
        Robolectric.buildService(HeadlessSmsSendService.class, intent).create().startCommand(0, 1);

        // The text is sent as a multipart message even when it fits in one part, so only the
        // multipart record is checked.
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("5551234567", sent.getDestinationAddress());
        assertEquals("Call you later", sent.getParts().get(0));
        // Fires the first sent PendingIntent with RESULT_OK, standing for a successful send.
        sent.getSentIntents().get(0).send(context, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        Cursor cursor = null;
        // Polls up to 100 times, 20 ms apart, about 2 s in all, and stops as soon as a row
        // appears. If none appears, the count assertion below fails.
        for (int i = 0; i < 100 && (cursor == null || cursor.getCount() == 0); i++, Thread.sleep(20)) // the library files it on a thread
            cursor = context.getContentResolver().query(Uri.parse("content://sms/sent"), new String[]{"address", "body"}, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("5551234567", cursor.getString(0));
        assertEquals("Call you later", cursor.getString(1));
    }
}
