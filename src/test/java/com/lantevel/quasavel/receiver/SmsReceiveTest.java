package com.lantevel.quasavel.receiver;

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

/** Job 4: an incoming SMS is stored and notified; the pop-up marks it read; respond-via-message sends. */
@RunWith(RobolectricTestRunner.class)
public class SmsReceiveTest {

    /** A GSM SMS-DELIVER PDU: "How are you?" from +31641600986. */
    private static final String PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestSmsProvider.install();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private Intent smsIntent(String action) {
        byte[] pdu = new byte[PDU.length() / 2];
        for (int i = 0; i < pdu.length; i++)
            pdu[i] = (byte) Integer.parseInt(PDU.substring(2 * i, 2 * i + 2), 16);
        return new Intent(action).putExtra("pdus", new Object[]{pdu}).putExtra("format", "3gpp");
    }

    private Cursor inbox() {
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"address", "body", "read"}, null, null, null);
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
        context.sendBroadcast(smsIntent(Telephony.Sms.Intents.SMS_DELIVER_ACTION).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, inbox().getInt(2));

        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        Intent popup = shadowOf(notification.contentIntent).getSavedIntent();
        UnReadSmsPopActivity activity = Robolectric.buildActivity(UnReadSmsPopActivity.class, popup).setup().get();
        assertEquals("How are you?", ((TextView) activity.findViewById(R.id.tv_detail)).getText().toString());
        activity.findViewById(R.id.make_read).performClick();
        assertEquals(1, inbox().getInt(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void receivedSmsIsStoredAndNotifiedByTheService() {
        QuasaVelApplication.isAppInForeground = false;
        ServiceController<SmsReceiverService> service = Robolectric.buildService(SmsReceiverService.class).create();
        context.sendBroadcast(smsIntent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        inbox();

        Intent open = shadowOf(shadowOf(notifications()).getNotification(100).contentIntent).getSavedIntent();
        assertEquals(SMSDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("+31641600986", open.getStringExtra("smsNumber"));
        service.destroy();
    }

    @Test
    public void respondViaMessageSendsAndStoresTheText() {
        Intent intent = new Intent(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE, Uri.parse("smsto:5551234567"))
                .putExtra(Intent.EXTRA_TEXT, "Call you later");
        Robolectric.buildService(HeadlessSmsSendService.class, intent).create().startCommand(0, 1);

        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5551234567", sent.getDestinationAddress());
        assertEquals("Call you later", sent.getText());
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/sent"),
                new String[]{"address", "body"}, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Call you later", cursor.getString(1));
    }
}
