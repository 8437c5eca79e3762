/*
 * Exercises SMSDetailActivity against TestSmsProvider, installed before each test as the SMS
 * content provider. The app is made the default SMS package on a device with messaging, so it may
 * write sent rows. RxJava's IO scheduler is replaced by an immediate one, so background queries
 * run on the calling thread and idling the main looper settles each step. Sends are captured by
 * ShadowSmsManager, and their results are delivered by firing the sent PendingIntent by hand.
 */
package com.lantevel.quasavel.ui.activity.sms;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Telephony;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;

import com.stools.bluecallblocker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephony;

import app.quasavel.ui.DeviceProviders;
import app.quasavel.ui.TestSmsProvider;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 5 and 7: the thread screen, opened as the new-message notification opens it, lists the
 * thread, hands a reply to SmsManager, stores it with the send status, and resends a failed one.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsDetailTest {

    /**
     * The thread number used wherever the test sender must not match.
     */
    private static final String NUMBER = "5551234567";

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestSmsProvider.install();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(context.getPackageName());
        // Work scheduled on io runs at once on the caller, so no background thread has to be
        // waited for.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        // The hook is reset so other tests get the real IO scheduler again.
        RxJavaHooks.reset();
    }

    /** Fires the sent PendingIntent of the last send with the radio's result, as SmsManager does. */
    private ShadowSmsManager.TextSmsParams sendResult(int resultCode) throws Exception {
        // Only the latest send is read, so a resend must be issued before this is called for it.
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        sent.getSentIntent().send(context, resultCode, null);
        // The result is a broadcast, so the main looper is idled for its receiver to update the
        // row.
        shadowOf(Looper.getMainLooper()).idle();
        return sent;
    }

    private Cursor sentBox() {
        // Column order is address, body, status: index 1 is the body and index 2 the status.
        return context.getContentResolver().query(Uri.parse("content://sms/sent"),
                new String[]{"address", "body", "status"}, null, null, null);
    }

    @Test
    public void replyIsSentStoredWithItsStatusAndAFailedOneResent() throws Exception {
        ContentValues received = new ContentValues();
        received.put("address", NUMBER);
        received.put("body", "Are you coming?");
        // A received row is seeded before the screen opens, so the thread starts with one message.
        context.getContentResolver().insert(Uri.parse("content://sms/inbox"), received);

        Intent intent = new Intent(context, SMSDetailActivity.class).putExtra("smsNumber", NUMBER);
        ActivityController<SMSDetailActivity> controller = Robolectric.buildActivity(SMSDetailActivity.class, intent).setup();
        SMSDetailActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = activity.findViewById(R.id.rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        // An SMS from another number leaves this thread as it is.
        context.sendBroadcast(TestSmsProvider.smsIntent(Telephony.Sms.Intents.SMS_DELIVER_ACTION).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rv.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.compose_reply_text)).setText("On my way");
        activity.findViewById(R.id.compose_icon).performClick();
        // The reply is first failed with RESULT_ERROR_GENERIC_FAILURE.
        ShadowSmsManager.TextSmsParams sent = sendResult(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertEquals(NUMBER, sent.getDestinationAddress());
        assertEquals("On my way", sent.getText());
        Cursor cursor = sentBox();
        cursor.moveToFirst();
        assertEquals("On my way", cursor.getString(1));
        // After the failure result the stored status is 64; after the resend below it becomes
        // Activity.RESULT_OK.
        assertEquals(64, cursor.getInt(2));

        // The RecyclerView gets no real layout under Robolectric, so it is measured and laid out
        // by hand before view holders can be read; position 1 is the reply below the received
        // message.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        View failed = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, failed.findViewById(R.id.details_indicator).getVisibility());
        failed.findViewById(R.id.text_view).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming the dialog resends the failed message.
        confirm.findViewById(R.id.tv_ensure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sendResult(Activity.RESULT_OK);

        cursor = sentBox();
        // The resend updates the existing sent row instead of inserting a second one, and the list
        // keeps two items.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("On my way", cursor.getString(1));
        assertEquals(Activity.RESULT_OK, cursor.getInt(2));
        assertEquals(2, rv.getAdapter().getItemCount());
        controller.destroy();
    }

    @Test
    public void smsArrivingInTheOpenThreadIsShownAndMarkedRead() {
        // This is the number the test SMS intent is expected to carry, so its delivery lands in
        // the open thread.
        Intent intent = new Intent(context, SMSDetailActivity.class).putExtra("smsNumber", "+31641600986");
        ActivityController<SMSDetailActivity> controller = Robolectric.buildActivity(SMSDetailActivity.class, intent).setup();
        SMSDetailActivity activity = controller.get();
        context.sendBroadcast(TestSmsProvider.smsIntent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                .setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rv = activity.findViewById(R.id.rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"read"}, null, null, null);
        cursor.moveToFirst();
        // The arrived message is stored with read set to 1 because its thread is open.
        assertEquals(1, cursor.getInt(0));
        controller.destroy();
    }

    private View row(SMSDetailActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Measure and layout are needed each time so that the holder at position exists.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private void reply(SMSDetailActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.compose_reply_text)).setText(text);
        activity.findViewById(R.id.compose_icon).performClick();
        // Idling lets the send and the insert of its row finish before the caller reads the latest
        // send.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void threadOpenedFromAnotherThatClosesSendsAndShowsEachResultAfterAPause() throws Exception {
        Intent intent = new Intent(context, SMSDetailActivity.class).putExtra("smsNumber", NUMBER);
        // The first screen is paused before the second opens and destroyed after, as when one
        // thread is opened from another that then closes; the second must not lose its updates.
        ActivityController<SMSDetailActivity> first = Robolectric.buildActivity(SMSDetailActivity.class, intent).setup().pause();
        ActivityController<SMSDetailActivity> second = Robolectric.buildActivity(SMSDetailActivity.class, intent).setup();
        first.stop().destroy();
        reply(second.get(), "Hello");
        ShadowSmsManager.TextSmsParams hello = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        reply(second.get(), "Are you there?");
        // Pausing and resuming before the result arrives checks that updates still reach the list
        // after a pause.
        second.pause().resume();
        hello.getSentIntent().send(context, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The first reply got RESULT_OK and shows delivered; the second has no result yet and
        // still shows its loading bar.
        assertEquals(View.VISIBLE, row(second.get(), 0).findViewById(R.id.delivered_indicator).getVisibility());
        assertEquals(View.VISIBLE, row(second.get(), 1).findViewById(R.id.pb_send_loading).getVisibility());
        second.destroy();
    }

    @Test
    public void contactWithTwoNumbersGetsTheReplyOnThePickedNumber() throws Exception {
        DeviceProviders.install();
        for (String number : new String[]{NUMBER, "5559876543"}) {
            ContentValues phone = new ContentValues();
            // Both numbers share contact id 9, so the reply must ask which number to use.
            phone.put(Phone.CONTACT_ID, 9);
            phone.put(Phone.DISPLAY_NAME, "Dan");
            phone.put(Phone.NUMBER, number);
            context.getContentResolver().insert(Phone.CONTENT_URI, phone);
        }
        Intent intent = new Intent(context, SMSDetailActivity.class).putExtra("smsNumber", NUMBER);
        ActivityController<SMSDetailActivity> controller = Robolectric.buildActivity(SMSDetailActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        reply(controller.get(), "Which one?");
        // tv_number2 picks the second number, which must become the destination.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_number2).performClick();
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5559876543", sent.getDestinationAddress());
        assertEquals("Which one?", sent.getText());
        controller.destroy();
    }

    @Test
    public void deletingTheLastSentRowKeepsTheThreadUpdating() throws Exception {
        Intent intent = new Intent(context, SMSDetailActivity.class).putExtra("smsNumber", "+31641600986");
        ActivityController<SMSDetailActivity> controller = Robolectric.buildActivity(SMSDetailActivity.class, intent).setup();
        SMSDetailActivity activity = controller.get();
        reply(activity, "First");
        ShadowSmsManager.TextSmsParams first = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        reply(activity, "Second");
        // Only the second reply is failed; the first still waits for its result.
        sendResult(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        // A long click on the failed row, position 1, deletes it.
        row(activity, 1).findViewById(R.id.text_view).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        first.getSentIntent().send(context, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        context.sendBroadcast(TestSmsProvider.smsIntent(Telephony.Sms.Intents.SMS_DELIVER_ACTION).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Two items remain: the first reply and the SMS that arrived after the delete.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.delivered_indicator).getVisibility());
        controller.destroy();
    }
}
