/*
 * Drives BlockCallService under Robolectric by changing the shadow telephony call state, then
 * checks what the service left behind: ended-call counts, block records, call-log rows,
 * notifications, overlay windows, ringer mode and started activities. Each test gets a newly
 * created and started service that reads the application's repository, with ending calls switched
 * on by default. A class-wide ServerRule answers number lookups, and saveOnServer posts a record
 * to it before a test so that later lookups return that record. Work the service does
 * asynchronously is awaited with Screens.waitUntil on a condition rather than asserted at once.
 */
package com.lantevel.quasavel.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.lantevel.quasavel.QuasaVelApplication;
import com.lantevel.quasavel.entity.BlackNameEntity;
import com.lantevel.quasavel.entity.BlockRecordEntity;
import com.lantevel.quasavel.entity.SearchPhoneEntity;
import com.lantevel.quasavel.ui.activity.querytelnumber.QueryTelBelongActivity;
import com.lantevel.quasavel.ui.activity.recorder.RecorderInfoActivity;
import com.lantevel.quasavel.ui.service.BlockCallService;
import com.stools.bluecallblocker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import app.quasavel.ui.DeviceProviders;
import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.SettingsHelper;
import stubserver.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BlockCallService hearing the device's call states: blocking a blacklisted or hidden caller, the
 * caller pop-up filled from the number server, and the missed-call screen and notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallBlockingTest.EndCallRecorder.class)
public class CallBlockingTest {

    /** The device's telecom service, counting the calls it is asked to end. */
    @Implements(TelecomManager.class)
    public static class EndCallRecorder extends ShadowTelecomManager {
        /**
         * Static so that the shadow Robolectric creates and the tests read one shared count; setUp
         * zeroes it because static state outlives each test.
         */
        static int ended;

        /**
         * Replaces the shadow's endCall so each hang-up request is counted, and reports it as done
         * by returning true.
         */
        @Implementation
        @Override
        public boolean endCall() {
            ended++;
            return true;
        }
    }

    /**
     * As a class rule, one server runs for the whole class and is shared by every test;
     * server.url() is the base that saveOnServer appends save_tel to.
     */
    @ClassRule
    public static final ServerRule server = new ServerRule();
    private Application app;
    private QuasaVelRepository repo;
    private ServiceController<BlockCallService> service;


    @Before
    public void setUp() throws Exception {
        // Resets the Screens helper before this test opens any screen; tearDown's destroyAll
        // closes the screens the test started.
        Screens.reset();
        app = RuntimeEnvironment.getApplication();
        // Done before the service is built, so what it installs is already in place when the
        // service is created.
        DeviceProviders.install();
        // Ending calls is on by default; the silence test turns it off to reach the ringer path
        // instead.
        SettingsHelper.setEndCall(app, true);
        EndCallRecorder.ended = 0;
        // Taken from the application's component rather than built new, so the tests add to and
        // read from the repository the app holds.
        repo = QuasaVelApplication.getInstance().getComponent().getQuasaVelRepository();
        // create() then startCommand(0, 1) leaves the service running before any test changes the
        // call state; the flags are 0 and the start id is 1.
        service = Robolectric.buildService(BlockCallService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        // The service is destroyed first, so it stops reacting to call states before the screens
        // are torn down.
        service.destroy();
        Screens.destroyAll();
    }

    /**
     * Each call is one state change that the service hears. An empty number is how a hidden caller
     * rings, and null is passed with IDLE.
     */
    private void callState(int state, String number) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Counts every row in the call-log provider; it is used to watch the service delete the row of
     * a blocked call.
     */
    private int callLogRows() {
        Cursor rows = app.getContentResolver().query(Calls.CONTENT_URI, null, null, null, null);
        return rows.getCount();
    }

    @Test
    public void blacklistedCallerIsEndedRecordedNotifiedAndLeavesNoCallLogRow() throws Exception {
        BlackNameEntity entry = new BlackNameEntity();
        // A contacts id of -1 enters the number on the black list without any contact.
        entry.setContactsId(-1);
        entry.setPhoneNumber("5551234567");
        // toBlocking().single() waits until the entry is stored, so the service already sees it
        // when the phone rings.
        repo.addBlackName(entry, PreferenceManager.getDefaultSharedPreferences(app)).toBlocking().single();

        callState(TelephonyManager.CALL_STATE_RINGING, "5551234567");
        // The block record is written asynchronously, so the test waits for one to exist before
        // reading the list.
        Screens.waitUntil(() -> !repo.loadBlockRecords().toBlocking().single().isEmpty());
        List<BlockRecordEntity> records = repo.loadBlockRecords().toBlocking().single();
        assertEquals("5551234567", records.get(0).getPhoneNumber());
        assertEquals(1, EndCallRecorder.ended);
        // 10 << 8 | 1 is 2561, the id the blocked-call notification is expected under.
        assertNotNull(shadowOf(notifications()).getNotification(10 << 8 | 1));

        // The system writes the ended call into the call log; the service removes that row.
        ContentValues row = new ContentValues();
        // This is an incoming-call row for the blocked number, dated now, as the system would
        // write it.
        row.put(Calls.NUMBER, "5551234567");
        row.put(Calls.TYPE, Calls.INCOMING_TYPE);
        row.put(Calls.DATE, System.currentTimeMillis());
        app.getContentResolver().insert(Calls.CONTENT_URI, row);
        // notifyChange tells anything observing the call log about the insert, which is what lets
        // the service find the row and remove it.
        app.getContentResolver().notifyChange(Calls.CONTENT_URI, null);
        Screens.waitUntil(() -> callLogRows() == 0);

        // A blocked call is no missed call.
        callState(TelephonyManager.CALL_STATE_IDLE, null);
        // 12 << 8 | 1 is 3073, the missed-call notification id; after a blocked call it must not
        // exist.
        assertNull(shadowOf(notifications()).getNotification(12 << 8 | 1));

        // A missed call after it leaves the blocked notification's tap its own.
        callState(TelephonyManager.CALL_STATE_RINGING, "5550000001");
        // Ringing and then idle without going off-hook makes this a missed call.
        callState(TelephonyManager.CALL_STATE_IDLE, null);
        assertTrue(tapOf(12 << 8 | 1).hasExtra("MISSED_CALL"));
        assertTrue(tapOf(10 << 8 | 1).hasExtra("BLOCKED_NOTIFICATION"));
        // If both notifications shared one PendingIntent, the later missed call would put
        // MISSED_CALL on the blocked notification's tap too; this assertion catches that.
        assertFalse(tapOf(10 << 8 | 1).hasExtra("MISSED_CALL"));
    }

    /**
     * Returns the Intent saved inside the notification's PendingIntent, which is what a tap would
     * launch. It fails with a NullPointerException if no notification has that id.
     */
    private Intent tapOf(int notification) {
        return shadowOf(shadowOf(notifications()).getNotification(notification).contentIntent).getSavedIntent();
    }

    @Test
    public void silenceModeMutesABlacklistedCallerOnlyUntilTheCallEnds() throws Exception {
        SettingsHelper.setEndCall(app, false);
        // With ending off and silence on, the service mutes the ringer instead of hanging up.
        SettingsHelper.setSilence(app, true);
        BlackNameEntity entry = new BlackNameEntity();
        entry.setContactsId(-1);
        entry.setPhoneNumber("5551234567");
        repo.addBlackName(entry, PreferenceManager.getDefaultSharedPreferences(app)).toBlocking().single();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        callState(TelephonyManager.CALL_STATE_RINGING, "5551234567");
        // Muting happens asynchronously, so the test waits for the silent mode before checking
        // that no call was ended.
        Screens.waitUntil(() -> audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
        assertEquals(0, EndCallRecorder.ended);
        callState(TelephonyManager.CALL_STATE_IDLE, null);
        // Going idle restores the mode that was in force before the call, NORMAL here.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // The user's later choice stays through the next call.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        callState(TelephonyManager.CALL_STATE_RINGING, "5550000001");
        callState(TelephonyManager.CALL_STATE_IDLE, null);
        // The earlier saved NORMAL must not be put back after an ordinary call, or the user's
        // VIBRATE choice would be lost.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
    }

    @Test
    public void hiddenCallerIsRejectedWhileTheBlockSwitchIsOnAndIsNoMissedCall() throws Exception {
        SettingsHelper.setSwitch(app, true);
        // The hidden caller is ended at once, so the count is checked without any wait.
        callState(TelephonyManager.CALL_STATE_RINGING, "");
        assertEquals(1, EndCallRecorder.ended);
        callState(TelephonyManager.CALL_STATE_IDLE, null);
        // A condition that is true at once only lets queued work run, so a late notification or
        // activity start would show up in the checks below.
        Screens.waitUntil(() -> true);
        assertNull(shadowOf(notifications()).getNotification(12 << 8 | 1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unknownCallerGetsThePopUpFromTheServerThenTheMissedCallScreen() throws Exception {
        // Without an operator in search_tel's answer, the service asks search.php and the server time.
        saveOnServer("{\"tel_number\":\"5557654321\",\"belong_area\":\"Springfield\",\"report_count\":\"\"}");
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The shadow lists the views added to the window manager, and the caller pop-up is the
        // first of them.
        ShadowWindowManagerImpl shadowWindows = Shadow.extract(windows);

        callState(TelephonyManager.CALL_STATE_RINGING, "5557654321");
        // The pop-up can appear before the server's area arrives, so the test waits for the text
        // and not only for the view.
        Screens.waitUntil(() -> !shadowWindows.getViews().isEmpty()
                && Screens.texts(shadowWindows.getViews().get(0)).contains("Springfield"));
        View popup = shadowWindows.getViews().get(0);
        assertTrue(Screens.texts(popup).contains("5557654321"));
        // The test waits for getServiceTime to leave -1, the value it has before the server time
        // has been fetched.
        Screens.waitUntil(() -> SettingsHelper.getServiceTime(app) != -1);
        // The answer is cached on the device.
        Screens.waitUntil(() -> !repo.findSearchPhones("5557654321").toBlocking().single().isEmpty());

        callState(TelephonyManager.CALL_STATE_IDLE, null);
        // Going idle removes the pop-up window without any wait.
        assertTrue(shadowWindows.getViews().isEmpty());
        assertEquals(0, EndCallRecorder.ended);
        assertNotNull(shadowOf(notifications()).getNotification(12 << 8 | 1));
        // A missed call starts UnHookCallActivity with flag UN_HOOK, taken here as the next
        // started activity.
        Intent unHook = shadowOf(app).getNextStartedActivity();
        assertEquals(UnHookCallActivity.class.getName(), unHook.getComponent().getClassName());
        assertEquals("UN_HOOK", unHook.getStringExtra("flag"));
        // This is the launcher badge broadcast for the missed call; get() fails the test if no
        // such broadcast was sent.
        Intent badge = shadowOf(app).getBroadcastIntents().stream()
                .filter(sent -> "android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())).findFirst().get();
        assertEquals(1, badge.getIntExtra("badge_count", 0));

        // The screen is started from the very intent the service sent, so it sees the same extras.
        UnHookCallActivity screen = Screens.start(UnHookCallActivity.class, unHook);
        Screens.waitUntil(() -> Screens.texts(screen.findViewById(R.id.tv_area)).contains("Springfield"));
        assertTrue(Screens.texts(screen.findViewById(R.id.tv_phone)).contains("5557654321"));
        Screens.click(screen.findViewById(R.id.call_back));
        // call_back dials the number with ACTION_CALL and a tel: uri.
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5557654321", call.getDataString());
        Screens.click(screen.findViewById(R.id.more));
        assertEquals(ContactDetailActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A second caller missed: the notification counts two contacts.
        callState(TelephonyManager.CALL_STATE_RINGING, "5550001234");
        callState(TelephonyManager.CALL_STATE_IDLE, null);
        // The count is of contacts missed, so a second, different number raises it to 2.
        assertEquals(2, SettingsHelper.getMissedContactsCount(app));
    }

    @Test
    public void callerReportedAsSpamGetsTheSpamPopUp() throws Exception {
        SearchPhoneEntity cached = new SearchPhoneEntity();
        cached.setTel_number("5553332222");
        cached.setBelong_area("Ogdenville");
        cached.setOperator("Acme Tel");
        cached.setReport_count("3");
        // The record is cached before the phone rings, so the pop-up is built from it; a report
        // count of 3 selects the spam look.
        repo.saveSearchPhone(cached).toBlocking().single();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));

        callState(TelephonyManager.CALL_STATE_RINGING, "5553332222");
        Screens.waitUntil(() -> !windows.getViews().isEmpty());
        View popup = windows.getViews().get(0);
        assertTrue(Screens.texts(popup).contains("Reported as spam 3 times"));
        // The background resource id, read from the shadow drawable, shows that the spam
        // background was chosen.
        assertEquals(R.drawable.bg_junk_call_pop,
                shadowOf(popup.findViewById(R.id.fl_pop_background).getBackground()).getCreatedFromResId());
        // The call ends so that the service takes the pop-up down before tearDown.
        callState(TelephonyManager.CALL_STATE_IDLE, null);
    }

    @Test
    public void missedCallScreenCachesTheAnswerOfSearchPhp() throws Exception {
        // search_tel knows no area for it, so the screen asks search.php.
        saveOnServer("{\"tel_number\":\"5552223333\",\"operator\":\"Acme Tel\"}");
        // The screen is opened directly with the extras the service would send, so no call is
        // needed.
        Screens.start(UnHookCallActivity.class, new Intent(app, UnHookCallActivity.class)
                .putExtra("flag", "UN_HOOK").putExtra("number", "5552223333"));
        Screens.waitUntil(() -> !repo.findSearchPhones("5552223333").toBlocking().single().isEmpty());
        // The cached record holds the operator from the server's answer.
        assertEquals("Acme Tel", repo.findSearchPhones("5552223333").toBlocking().single().get(0).getOperator());
    }

    @Test
    public void answeredCallEndsOnTheAfterCallScreenWhoseMoreOpensTheContact() throws Exception {
        // A blocked call before it, with the missed-caller screen off, takes nothing from it.
        SettingsHelper.setShowMissedCaller(app, false);
        // The blocked call runs first, so any state it leaves behind would show up in the answered
        // call's screen.
        blockedCall();

        callState(TelephonyManager.CALL_STATE_RINGING, "5554443333");
        // Going off-hook marks the call as answered, so idle then starts the after-call screen
        // with flag OFF_HOOK instead of the missed-call screen.
        callState(TelephonyManager.CALL_STATE_OFFHOOK, "5554443333");
        callState(TelephonyManager.CALL_STATE_IDLE, null);
        Intent afterCall = shadowOf(app).getNextStartedActivity();
        assertEquals("OFF_HOOK", afterCall.getStringExtra("flag"));
        // As the service sends it after a call it recorded (RecorderTest records one).
        afterCall.putExtra("CallShowRecord", true);
        UnHookCallActivity screen = Screens.start(UnHookCallActivity.class, afterCall);
        assertTrue(Screens.texts(screen.findViewById(R.id.tv_phone)).contains("5554443333"));
        Screens.click(screen.findViewById(R.id.off_hook_more));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5554443333", detail.getStringExtra("tel_number"));
        // The recorder entry is shown here because of the CallShowRecord extra added above.
        assertTrue(screen.findViewById(R.id.off_hook_recorder).isShown());
        Screens.click(screen.findViewById(R.id.off_hook_recorder));
        assertEquals(RecorderInfoActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterCallScreenTakesNothingFromEarlierCalls() throws Exception {
        ContentValues ann = new ContentValues();
        ann.put(Phone.CONTACT_ID, 7);
        ann.put(Phone.DISPLAY_NAME, "Ann");
        ann.put(Phone.NUMBER, "5558889999");
        // Ann is a saved contact, so the pop-up for her incoming call is expected to show her
        // name.
        app.getContentResolver().insert(Phone.CONTENT_URI, ann);
        SettingsHelper.setShowMissedCaller(app, false);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        callState(TelephonyManager.CALL_STATE_RINGING, "5553334444");
        callState(TelephonyManager.CALL_STATE_OFFHOOK, "5553334444");
        callState(TelephonyManager.CALL_STATE_IDLE, null);
        // An off_hook_id of -1 means no contact for the number; the default of 0 tells a missing
        // extra apart from it.
        assertEquals(-1L, shadowOf(app).getNextStartedActivity().getLongExtra("off_hook_id", 0));

        // An outgoing call while the after-call screen is off, then Ann's call missed.
        SettingsHelper.setShowAfterDetail(app, false);
        outgoingCall("5556667777");
        // The outgoing call happens while the after-call screen is off, so it starts nothing; then
        // the setting is switched back on.
        SettingsHelper.setShowAfterDetail(app, true);
        callState(TelephonyManager.CALL_STATE_RINGING, "5558889999");
        // The test waits until Ann's name is on the pop-up, proving the service looked her up
        // during this call.
        Screens.waitUntil(() -> !windows.getViews().isEmpty() && Screens.texts(windows.getViews().get(0)).contains("Ann"));
        callState(TelephonyManager.CALL_STATE_IDLE, null);

        callState(TelephonyManager.CALL_STATE_RINGING, "5554443333");
        callState(TelephonyManager.CALL_STATE_OFFHOOK, "5554443333");
        callState(TelephonyManager.CALL_STATE_IDLE, null);
        Intent afterCall = shadowOf(app).getNextStartedActivity();
        assertEquals("5554443333", afterCall.getStringExtra("number"));
        // Ann's name and id, looked up during the earlier missed call, must not carry over into
        // this answered call's screen.
        assertNull(afterCall.getStringExtra("off_hook_name"));
        assertEquals(-1L, afterCall.getLongExtra("off_hook_id", 0));

        // A blocked call, then an outgoing one that gets its screen.
        blockedCall();
        outgoingCall("5556667777");
        // Even right after a blocked call, an outgoing call gets an after-call screen with its own
        // number.
        assertEquals("5556667777", shadowOf(app).getNextStartedActivity().getStringExtra("number"));
    }

    /** A call from a blacklisted number, ended by the service. */
    private void blockedCall() throws Exception {
        BlackNameEntity entry = new BlackNameEntity();
        entry.setContactsId(-1);
        entry.setPhoneNumber("5551234567");
        repo.addBlackName(entry, PreferenceManager.getDefaultSharedPreferences(app)).toBlocking().single();
        callState(TelephonyManager.CALL_STATE_RINGING, "5551234567");
        // Waiting for exactly one hang-up assumes the test has ended no call before; it keeps the
        // idle state from arriving before the service has acted.
        Screens.waitUntil(() -> EndCallRecorder.ended == 1);
        callState(TelephonyManager.CALL_STATE_IDLE, null);
    }

    private void outgoingCall(String number) throws Exception {
        // The outgoing-call broadcast comes before off-hook, in the order the platform sends them,
        // so the service can tell that this call is dialled rather than answered.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
        // This lets the broadcast reach its receivers before the state changes.
        Screens.waitUntil(() -> true);
        callState(TelephonyManager.CALL_STATE_OFFHOOK, number);
        callState(TelephonyManager.CALL_STATE_IDLE, null);
    }

    @Test
    public void lookUpShowsTheServersAreaAlsoAfterAnUnknownNumberAndOpensTheDetail() throws Exception {
        saveOnServer("{\"tel_number\":\"5559990000\",\"belong_area\":\"Shelbyville\"}");
        Activity screen = Screens.start(QueryTelBelongActivity.class, null);
        EditText field = screen.findViewById(R.id.et_query_tel);
        View result = screen.findViewById(R.id.ll_search_result);
        field.setText("5551110000");
        screen.findViewById(R.id.iv_search).performClick();
        Screens.waitUntil(result::isShown);
        // 5551110000 was never saved on the server, so the result shows only the number itself.
        assertEquals(Arrays.asList("5551110000"), Screens.texts(result));

        // The field is cleared before the second query.
        Screens.click(screen.findViewById(R.id.iv_delete_et));
        field.setText("5559990000");
        screen.findViewById(R.id.iv_search).performClick();
        Screens.waitUntil(() -> Screens.texts(result).contains("Shelbyville"));
        assertTrue(Screens.texts(result).contains("5559990000"));
        Screens.click(screen.findViewById(R.id.iv_detail));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5559990000", detail.getStringExtra("tel_number"));
    }

    /**
     * Sends the JSON as the body to save_tel; setDoOutput turns the request into a POST.
     * getResponseCode completes the request, and the 200 check fails the test if the server
     * refused the record.
     */
    private static void saveOnServer(String json) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "save_tel").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
    }
}
