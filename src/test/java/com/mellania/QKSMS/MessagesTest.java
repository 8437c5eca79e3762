/*
 * Robolectric tests that put rows into the SMS provider with sms(), drive the app's screens and
 * repository on them, and check both the views and the stored rows through count() and threadId().
 * setUp runs before every test: it resets static state, installs TestSmsProvider and then
 * refreshes ConversationCache. Lists and deletions finish asynchronously, so tests poll with
 * waitUntil, which advances the main looper between checks. smsTab and page walk the main screen's
 * nested ViewPagers down to a page's conversation RecyclerView.
 */
package com.mellania.QKSMS;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.role.RoleManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantevel.quasavel.QuasaVelApplication;
import com.lantevel.quasavel.entity.BlackNameEntity;
import com.lantevel.quasavel.ui.activity.MainActivity;
import com.mellania.QKSMS.service.DeleteOldMessagesService;
import com.mellania.QKSMS.ui.compose.ComposeActivity;
import com.mellania.QKSMS.ui.conversationlist.SmsTypeFragment;
import com.mellania.QKSMS.ui.messagelist.MessageListActivity;
import com.stools.bluecallblocker.R;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.quasavel.ui.ConversationCache;
import app.quasavel.ui.PreferenceStore;
import app.quasavel.ui.SettingsHelper;
import app.quasavel.ui.SmsEntity;
import app.quasavel.ui.SmsRepository;
import app.quasavel.ui.TestSmsProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The conversation lists, a thread with its reply, compose, and the default-SMS entries, run on
 * messages put into the test SMS provider.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * The application from RuntimeEnvironment, set in setUp; every provider query and preference
     * write in these tests goes through it.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // PreferenceStore keeps the previous test's preferences in static fields, and ButterKnife's
        // click debounce stays off when a test ends before its re-enabling post runs.
        for (String name : new String[]{"instance", "sharedPreferences"}) {
            ReflectionHelpers.setStaticField(PreferenceStore.class, name, null);
        }
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        TestSmsProvider.install();
        // Refreshed only after TestSmsProvider.install, so the cache starts from the provider this
        // test fills.
        ConversationCache.getInstance().refresh();
    }

    /**
     * Inserts one row into Telephony.Sms.CONTENT_URI; type is a Telephony.Sms.MESSAGE_TYPE_*
     * value, date is in milliseconds and read is 0 or 1. No thread_id is passed, so rows share a
     * thread only as the provider assigns it, which threadId() reads back.
     */
    private void sms(int type, String address, String body, long date, int read) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("read", read);
        context.getContentResolver().insert(Telephony.Sms.CONTENT_URI, values);
    }

    /**
     * Counts rows matching a selection whose ? placeholders are filled from args; a null selection
     * counts every row, as in count(null). The cursor is closed in finally even when getCount
     * throws.
     */
    private int count(String selection, String... args) {
        Cursor cursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, null, selection, args, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Checks done up to 200 times; between checks it runs main-looper tasks due in the next 20 ms
     * of simulated time and sleeps 10 ms of real time so work on other threads can land. That
     * bounds the wait at 4 s simulated and about 2 s real; if done still fails then, the final
     * assertTrue fails the test. A condition already true costs no round.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /**
     * The thread_id of the first row with this address; the assertion fails the test when there is
     * no such row.
     */
    private long threadId(String address) {
        Cursor cursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[]{"thread_id"}, "address=?", new String[]{address}, null);
        assertTrue(cursor.moveToFirst());
        return cursor.getLong(0);
    }

    /**
     * Item 2 of the main pager, the messages tab the tests open by setting the "current" extra to
     * 2.
     */
    private static SmsTypeFragment smsTab(MainActivity main) {
        return (SmsTypeFragment) ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vp)).getAdapter()).getItem(2);
    }

    /** The conversation list of page 0 (Inbox) or 1 (Spam) of the main screen's messages tab. */
    private static RecyclerView page(MainActivity main, int index) {
        // getView() is null until the fragment's view is created, so calling this too early throws
        // NullPointerException.
        ViewPager pages = smsTab(main).getView().findViewById(R.id.vp_type);
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(index).getView().findViewById(R.id.conversations_list);
    }

    /**
     * Throws ClassCastException when the view with this id is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The inbox lists the provider's threads newest first; select, select all, delete. */
    @Test
    public void inboxListsThreadsAndDeletesSelectedAfterConfirm() throws Exception {
        // Tests that look at the lists set this; firstRunOverlayAsksForSmsRole does not, and there
        // the first-run overlay is what shows.
        SettingsHelper.setFirst(context, false);
        // Dates 1000 and 2000: 5550202 is newer, so it is row 0, and its read=0 makes its unread
        // mark visible; 5550201 is row 1.
        sms(Telephony.Sms.MESSAGE_TYPE_INBOX, "5550201", "Lunch?", 1000, 1);
        sms(Telephony.Sms.MESSAGE_TYPE_INBOX, "5550202", "Call me", 2000, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("current", 2)).setup().get();
        final RecyclerView list = page(main, 0);
        // Two rows, since each address forms its own thread.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("5550202", text(list.getChildAt(0), R.id.conversation_list_name));
        assertEquals("Call me", text(list.getChildAt(0), R.id.conversation_list_snippet));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.conversation_list_unread).getVisibility());
        assertEquals("5550201", text(list.getChildAt(1), R.id.conversation_list_name));
        // Clicking a row starts MessageListActivity with that thread's id in the thread_id extra;
        // Robolectric only records the start, which getNextStartedActivity reads back.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(threadId("5550201"), opened.getLongExtra("thread_id", 0));

        // A long click selects only row 1 (5550201); the delete button then asks to confirm with
        // the plural string for one conversation.
        list.getChildAt(1).performLongClick();
        main.findViewById(R.id.iv_delete_all).performClick();
        // Idling the main looper lets the dialog show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getResources().getQuantityString(R.plurals.confirm_delete_conversation, 1, 1),
                text(dialog.getWindow().getDecorView(), R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The provider rows are gone right after confirming and idling, while the list shrinks
        // later, hence the wait on the next line.
        assertEquals(0, count("address=?", "5550201"));
        waitUntil(() -> list.getChildCount() == 1);

        // The one thread left is long-clicked, cb then selects all, and the confirmed delete
        // leaves no row in the provider.
        list.getChildAt(0).performLongClick();
        main.findViewById(R.id.cb).performClick();
        main.findViewById(R.id.iv_delete_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count(null));
    }

    /** The inbox page's view is destroyed and made again (detach, attach); its list shows again. */
    @Test
    public void inboxListShowsAgainAfterItsViewIsRecreated() throws Exception {
        SettingsHelper.setFirst(context, false);
        sms(Telephony.Sms.MESSAGE_TYPE_INBOX, "5550701", "Hi", 1000, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("current", 2)).setup().get();
        waitUntil(() -> page(main, 0).getChildCount() == 1);
        ViewPager pages = smsTab(main).getView().findViewById(R.id.vp_type);
        Fragment inbox = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0);
        // commitNow runs the detach at once, destroying the page's view; the attach on the next
        // line builds it again before the wait.
        inbox.getFragmentManager().beginTransaction().detach(inbox).commitNow();
        inbox.getFragmentManager().beginTransaction().attach(inbox).commitNow();
        // page is looked up again inside the lambda because the attach made a new RecyclerView;
        // one found before the detach would be the destroyed view.
        waitUntil(() -> page(main, 0).getChildCount() == 1);
        assertEquals("5550701", text(page(main, 0).getChildAt(0), R.id.conversation_list_name));
    }

    /** Storage: a short-code sender neither hides older threads nor breaks its thread; deleting completes. */
    @Test
    public void shortCodeSenderIsListedQueriedAndDeleted() throws Exception {
        // Dates 1000 and 2000 put the short code 123 first in the newest-first list.
        sms(Telephony.Sms.MESSAGE_TYPE_INBOX, "5550801", "Older", 1000, 1);
        sms(Telephony.Sms.MESSAGE_TYPE_INBOX, "123", "Code 42", 2000, 1);
        // Goes straight to the repository from the application component, with no screen started.
        SmsRepository repository = QuasaVelApplication.getInstance().getComponent().getSmsRepository();
        List<SmsEntity> latest = new ArrayList<>();
        // toList().toBlocking().single() waits for getLatestSmsList to complete and gathers every
        // list it emitted; they are flattened here, so emissions [a] and [b] give latest = [a, b].
        for (List<SmsEntity> part : repository.getLatestSmsList().toList().toBlocking().single()) latest.addAll(part);
        assertEquals(2, latest.size());
        assertEquals("123", latest.get(0).getAddress());
        assertEquals("5550801", latest.get(1).getAddress());
        // thread.get(0).get(0) is the first message of the first list emitted for the number.
        List<List<SmsEntity>> thread = repository.querySmsByNumber("123").toList().toBlocking().single();
        assertEquals("Code 42", thread.get(0).get(0).getBody());

        // The map holds one entry, number 123 to its latest message; the 10 s timeout turns a
        // stream that never completes into a TimeoutException instead of a hung test.
        List<SmsEntity> deleted = repository.deleteMatchingSms(Collections.singletonMap("123", latest.get(0)).entrySet())
                .toList().timeout(10, TimeUnit.SECONDS).toBlocking().single();
        assertEquals(1, deleted.size());
        assertEquals(0, count("address=?", "123"));
        // The one row left is the older thread's, which the delete must not touch.
        assertEquals(1, count(null));
    }

    /** The main screen forwards smsto: to the thread, which shows its messages and sends a reply. */
    @Test
    public void threadShowsMessagesAndReplyGoesOutAndIsStoredAsSent() throws Exception {
        sms(Telephony.Sms.MESSAGE_TYPE_INBOX, "5550101", "Are you coming?", 1000, 0);
        sms(Telephony.Sms.MESSAGE_TYPE_SENT, "5550101", "Yes", 2000, 1);
        // Main gets an ACTION_SENDTO smsto: intent and starts MessageListActivity; Robolectric
        // does not launch it, so the recorded intent builds the thread activity on the next lines.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5550101"))).setup().get();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), intent.getComponent().getClassName());
        MessageListActivity thread = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        final RecyclerView list = thread.findViewById(R.id.messages_list);
        // The received and sent rows share the address, so one thread with 2 messages; row 0 is
        // the received one at date 1000.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("5550101", text(thread.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("Are you coming?", text(list.getChildAt(0), R.id.text_view));
        // The received row was inserted with read=0, so opening the thread has to have marked it
        // read.
        assertEquals(0, count("read=0"));

        ((EditText) thread.findViewById(R.id.compose_reply_text)).setText("On my way");
        thread.findViewById(R.id.compose_button).performClick();
        // ShadowSmsManager records the latest multipart send; the short reply arrives whole as
        // part 0.
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("5550101", sent.getDestinationAddress());
        assertEquals("On my way", sent.getParts().get(0));
        // Fires the first sent PendingIntent with RESULT_OK as the radio would; after that the
        // thread shows 3 messages and the reply is stored with type 2, MESSAGE_TYPE_SENT.
        sent.getSentIntents().get(0).send(context, Activity.RESULT_OK, null);
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals(1, count("type=2 AND body=?", "On my way"));
    }

    /** A thread with a message from a blacklisted number shows on Spam, not on Inbox. */
    @Test
    public void blacklistedSendersThreadMovesToSpam() throws Exception {
        SettingsHelper.setFirst(context, false);
        sms(Telephony.Sms.MESSAGE_TYPE_INBOX, "5550501", "Hi", 1000, 1);
        sms(Telephony.Sms.MESSAGE_TYPE_INBOX, "5550502", "You won!", 2000, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("current", 2)).setup().get();
        final RecyclerView inbox = page(main, 0), spam = page(main, 1);
        // Both threads start on Inbox and none on Spam.
        waitUntil(() -> inbox.getChildCount() == 2 && spam.getChildCount() == 0);

        BlackNameEntity entry = new BlackNameEntity();
        entry.setContactsId(-1);
        entry.setPhoneNumber("5550502");
        // toBlocking().single() waits until the entry is stored; the pages then move the thread on
        // their own, which the wait below polls for.
        QuasaVelApplication.getInstance().getComponent().getQuasaVelRepository()
                .addBlackName(entry, PreferenceManager.getDefaultSharedPreferences(context)).toBlocking().single();
        waitUntil(() -> inbox.getChildCount() == 1 && spam.getChildCount() == 1);
        assertEquals("5550501", text(inbox.getChildAt(0), R.id.conversation_list_name));
        assertEquals("5550502", text(spam.getChildAt(0), R.id.conversation_list_name));
    }

    /** Compose to a contact picked on the main screen; the message goes out and its thread opens. */
    @Test
    public void composeToPickedContactSendsAndOpensThread() throws Exception {
        ComposeActivity compose = Robolectric.buildActivity(ComposeActivity.class).setup().get();
        // The address button starts MainActivity for a result with "current" set to 1.
        compose.findViewById(R.id.iv_address).performClick();
        Intent pick = shadowOf(compose).getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("current", 0));
        // Here 1001 is the result code; Robolectric finds the request code from the recorded pick
        // intent. The recipients field then shows the picked name, while the send goes to the
        // number.
        shadowOf(compose).receiveResult(pick, 1001, new Intent().putExtra("telNumber", "5550301").putExtra("name", "Carol"));
        assertEquals("Carol", text(compose.getWindow().getDecorView(), R.id.compose_recipients));

        ((EditText) compose.findViewById(R.id.compose_reply_text)).setText("Hello Carol");
        compose.findViewById(R.id.compose_button).performClick();
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("5550301", sent.getDestinationAddress());
        // After the send, compose starts the new thread and finishes; the thread_id extra has to
        // equal the stored message's thread, read back by body below.
        Intent opened = shadowOf(compose).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), opened.getComponent().getClassName());
        Cursor cursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[]{"thread_id"}, "body=?", new String[]{"Hello Carol"}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(cursor.getLong(0), opened.getLongExtra("thread_id", 0));
        cursor.close();
        assertTrue(compose.isFinishing());
    }

    /** A contact with two numbers whose number dialog is cancelled gets the first number. */
    @Test
    public void composeToTwoNumberContactWithDialogCancelledUsesFirstNumber() throws Exception {
        ComposeActivity compose = Robolectric.buildActivity(ComposeActivity.class).setup().get();
        compose.findViewById(R.id.iv_address).performClick();
        Intent pick = shadowOf(compose).getNextStartedActivityForResult().intent;
        // Two numbers joined by ';' make compose ask which one in a dialog.
        shadowOf(compose).receiveResult(pick, 1001, new Intent().putExtra("telNumber", "5550311;5550312"));
        // Cancelling the dialog falls back to the first number, 5550311, both in the field and as
        // the send destination.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5550311", text(compose.getWindow().getDecorView(), R.id.compose_recipients));

        ((EditText) compose.findViewById(R.id.compose_reply_text)).setText("Hello");
        compose.findViewById(R.id.compose_button).performClick();
        assertEquals("5550311", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
    }

    /** The first-run overlay asks for the SMS role; once granted the lists show. */
    @Test
    public void firstRunOverlayAsksForSmsRole() {
        // Another package is the default, so the app is not and the first-run overlay shows.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("current", 2)).setup();
        MainActivity main = controller.get();
        SmsTypeFragment smsTab = smsTab(main);
        View overlay = smsTab.getView().findViewById(R.id.fl_first_into);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Continue asks for the SMS role: the started intent carries ACTION_REQUEST_ROLE with
        // ROLE_SMS in EXTRA_ROLE_NAME.
        overlay.findViewById(R.id.tv_continue).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.getAction());
        assertEquals(RoleManager.ROLE_SMS, request.getStringExtra(Intent.EXTRA_ROLE_NAME));

        // With the app now default, cycling pause and resume makes the tab check again: the
        // overlay hides and the Inbox/Spam pager shows.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(context.getPackageName());
        controller.pause().resume();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.VISIBLE, smsTab.getView().findViewById(R.id.vp_type).getVisibility());

        // The MMS setup dialog of the first start: "don't ask again" is kept.
        DialogFragment mmsSetup = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MMSSetupFragment");
        ((android.support.v7.app.AlertDialog) mmsSetup.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the click's work before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("mmsSetupDontAskAgain", false));
    }

    /** With auto delete on, messages older than the kept days go; newer ones stay. */
    @Test
    public void deleteOldMessagesServiceRemovesOldMessages() throws Exception {
        // Milliseconds per day: 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 24L * 60 * 60 * 1000;
        // The old row is 30 days back and the new one 1 day back, so the test holds only if the
        // kept days in force lie between them.
        sms(Telephony.Sms.MESSAGE_TYPE_INBOX, "5550401", "old", System.currentTimeMillis() - 30 * day, 1);
        sms(Telephony.Sms.MESSAGE_TYPE_INBOX, "5550401", "new", System.currentTimeMillis() - day, 1);
        // commit writes synchronously, so startIfEnabled already sees auto delete on.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_key_auto_delete", true).commit();
        // Under Robolectric this only records a service start; the next lines build the service
        // from that intent and run startCommand with flags 0 and start id 1.
        DeleteOldMessagesService.startIfEnabled(context);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DeleteOldMessagesService.class, start).create().startCommand(0, 1);
        // The deletion finishes asynchronously, hence the wait.
        waitUntil(() -> count("body=?", "old") == 0);
        assertEquals(1, count("body=?", "new"));
    }
}
