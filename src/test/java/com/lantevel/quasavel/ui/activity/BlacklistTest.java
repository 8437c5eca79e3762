/*
 * Tests the blacklist screen, the chooser that opens its three ways of adding, and the chooser's
 * block-mode variant opened from settings. Screens is the shared helper: it starts activities,
 * waits for a condition, reads a list's texts, finds the row containing a text, clicks, scrolls,
 * and destroys every screen it opened after each test. Before each test, DeviceProviders is
 * installed and the repository is taken from the application's component. blacklist() reads the
 * stored numbers and block() adds entries straight through the repository, so the tests can check
 * on-screen actions against what is actually stored.
 */
package com.lantevel.quasavel.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lantevel.quasavel.QuasaVelApplication;
import com.lantevel.quasavel.entity.BlackNameEntity;
import com.stools.bluecallblocker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.quasavel.ui.DeviceProviders;
import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.SettingsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The blacklist screen and the chooser that adds to it by typing, from the call log and from
 * contacts; the same chooser picks the block mode for the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {
    private Application app;
    private QuasaVelRepository repo;
    /**
     * Default shared preferences, passed to addBlackName along with each entry.
     */
    private SharedPreferences prefs;

    @After
    public void tearDown() {
        // Destroys every screen opened through Screens during the test, even when the test failed.
        Screens.destroyAll();
    }

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        app = RuntimeEnvironment.getApplication();
        DeviceProviders.install();
        repo = QuasaVelApplication.getInstance().getComponent().getQuasaVelRepository();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * single() waits for the load and throws unless exactly one list is emitted. Numbers come back
     * in the order the repository returns them.
     */
    private List<String> blacklist() {
        List<String> numbers = new ArrayList<>();
        for (BlackNameEntity entity : repo.loadBlackNames().toBlocking().single()) {
            numbers.add(entity.getPhoneNumber());
        }
        return numbers;
    }

    /**
     * Adds an entry without going through any screen, always with contacts id -1. single() waits
     * for the one result of the add.
     */
    private void block(String number) {
        BlackNameEntity entity = new BlackNameEntity();
        entity.setContactsId(-1);
        entity.setPhoneNumber(number);
        repo.addBlackName(entity, prefs).toBlocking().single();
    }

    @Test
    public void blacklistScreenListsTheEntriesAndRemovesOne() throws Exception {
        block("5550001111");
        block("5550002222");
        Activity screen = Screens.start(BlackNameActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.rv);
        // The list fills asynchronously, so the test waits until both numbers are bound before
        // touching a row.
        Screens.waitUntil(() -> Screens.texts(list).contains("5550001111") && Screens.texts(list).contains("5550002222"));

        // row finds the ll_parent row whose texts include the number, and the click goes to that
        // row's own delete icon.
        Screens.row(list, R.id.ll_parent, "5550001111").findViewById(R.id.iv_delete).performClick();
        Screens.waitUntil(() -> !Screens.texts(list).contains("5550001111"));
        assertTrue(Screens.texts(list).contains("5550002222"));
        // The delete must reach the store, not only the list.
        assertEquals(1, blacklist().size());
        assertEquals("5550002222", blacklist().get(0));

        screen.findViewById(R.id.iv_action).performClick();
        assertEquals(AlertDialogActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chooserOpensTheThreeWaysOfAdding() {
        // Parallel arrays: tapping choices[i] must open screens[i].
        int[] choices = {R.id.tv_add_contacts, R.id.tv_add_call_log, R.id.tv_add_input};
        Class<?>[] screens = {AddByContactsActivity.class, AddByCallLogActivity.class, AddByInputActivity.class};
        for (int i = 0; i < choices.length; i++) {
            // A new chooser is opened each round, because each choice finishes the one it was made
            // in.
            Activity chooser = Screens.start(AlertDialogActivity.class, null);
            // Without the setting extra, the chooser is in add mode and the reject option is
            // hidden.
            assertFalse(chooser.findViewById(R.id.tv_reject).isShown());
            Screens.click(chooser.findViewById(choices[i]));
            assertEquals(screens[i].getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
            assertTrue(chooser.isFinishing());
        }
    }

    @Test
    public void settingsChooserStoresAndReturnsTheBlockMode() {
        // The setting extra switches the chooser to picking a block mode, which hides the add
        // options.
        Intent intent = new Intent(app, AlertDialogActivity.class).putExtra("setting", "SettingActivity");
        Activity chooser = Screens.start(AlertDialogActivity.class, intent);
        assertFalse(chooser.findViewById(R.id.tv_add_input).isShown());
        chooser.findViewById(R.id.tv_silence).performClick();
        // The chosen mode is both returned to the caller and stored: silence on, end call off.
        assertEquals("SILENCE", shadowOf(chooser).getResultIntent().getStringExtra("REJECT_TYPE"));
        assertTrue(SettingsHelper.isSilence(app));
        assertFalse(SettingsHelper.isEndCall(app));
    }

    @Test
    public void typedNumberIsAddedAndAnInvalidOneAskedAgain() throws Exception {
        Activity screen = Screens.start(AddByInputActivity.class, null);
        ((EditText) screen.findViewById(R.id.et_number)).setText("abc");
        // Letters are refused with the re-enter toast, nothing is stored, and the screen stays
        // open for another try.
        Screens.click(screen.findViewById(R.id.block));
        assertEquals(app.getString(R.string.re_enter), ShadowToast.getTextOfLatestToast());
        assertTrue(blacklist().isEmpty());

        ((EditText) screen.findViewById(R.id.et_number)).setText(" 5553334444 ");
        // The surrounding spaces are dropped, so the stored number is 5553334444.
        screen.findViewById(R.id.block).performClick();
        Screens.waitUntil(screen::isFinishing);
        assertEquals("5553334444", blacklist().get(0));
    }

    @Test
    public void callLogAndContactEntriesAreAddedAfterConfirming() throws Exception {
        // One missed call and one contact phone row give the two add screens something to pick
        // from.
        ContentValues call = new ContentValues();
        call.put(Calls.NUMBER, "5556667777");
        call.put(Calls.TYPE, Calls.MISSED_TYPE);
        call.put(Calls.DATE, System.currentTimeMillis());
        app.getContentResolver().insert(Calls.CONTENT_URI, call);
        ContentValues ann = new ContentValues();
        ann.put(Phone.CONTACT_ID, 7);
        ann.put(Phone.DISPLAY_NAME, "Ann");
        ann.put(Phone.NUMBER, "5558889999");
        ann.put(Phone.TYPE, Phone.TYPE_MOBILE);
        app.getContentResolver().insert(Phone.CONTENT_URI, ann);

        // The call-log row is found by its number and the contact row by its name.
        addFrom(AddByCallLogActivity.class, "5556667777");
        addFrom(AddByContactsActivity.class, "Ann");
        assertTrue(blacklist().contains("5556667777"));
        // For the contact, the stored value is its number, not its name.
        assertTrue(blacklist().contains("5558889999"));
    }

    /**
     * A checked row scrolled away takes its check along, and an avatar that loads after its row
     * was reused for another entry stays off that row. Both screens are open before either
     * scrolls: they share the avatar cache, which would otherwise already hold the second's photos.
     */
    @Test
    public void addScreensShowEachRowsOwnCheckAndAvatarAfterScrolling() throws Exception {
        // Twenty incoming calls, from 5557110 to 5557129, each one second older than the one
        // before, so the i = 10 call is the newest.
        for (int i = 10; i < 30; i++) {
            ContentValues call = new ContentValues();
            call.put(Calls.NUMBER, "55571" + i);
            call.put(Calls.TYPE, Calls.INCOMING_TYPE);
            call.put(Calls.DATE, System.currentTimeMillis() - i * 1000L);
            app.getContentResolver().insert(Calls.CONTENT_URI, call);
        }
        Screens.photoContacts();
        List<RecyclerView> lists = new ArrayList<>();
        for (Class<? extends Activity> type : Arrays.asList(AddByCallLogActivity.class, AddByContactsActivity.class)) {
            RecyclerView list = Screens.start(type, null).findViewById(R.id.rv);
            // Waits until the C10 row is bound and every shown row displays its own avatar. Only
            // then does the next screen start.
            Screens.waitUntil(() -> Screens.row(list, R.id.ll_item, "C10") != null && Screens.ownAvatars(list, R.id.tv_phone_number, R.id.avatar));
            lists.add(list);
        }
        for (RecyclerView list : lists) {
            // Checks the C10 row and then scrolls a full list height, which takes it off screen.
            // No attached row may show a check after that. Scrolling back must bring exactly one
            // check with the entry.
            Screens.row(list, R.id.ll_item, "C10").performClick();
            Screens.scroll(list, list.getHeight());
            assertEquals(0, checked(list));
            list.scrollBy(0, -list.getHeight());
            assertEquals(1, checked(list));
        }
        // Runs any avatar loads still queued, so late results are applied before the avatars are
        // checked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.ownAvatars(lists.get(0), R.id.tv_phone_number, R.id.avatar));
        assertTrue(Screens.ownAvatars(lists.get(1), R.id.tv_phone_number, R.id.avatar));
    }

    /**
     * Counts only the rows currently attached to the RecyclerView, so checked entries scrolled out
     * of view are not counted.
     */
    private static int checked(RecyclerView list) {
        int checked = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            checked += ((CompoundButton) list.getChildAt(i).findViewById(R.id.cb)).isChecked() ? 1 : 0;
        }
        return checked;
    }

    /**
     * Waits for the row, taps it to select it, and presses completed. It then confirms with the
     * latest dialog's block button and waits for the screen to finish.
     */
    private void addFrom(Class<? extends Activity> type, String rowText) throws Exception {
        Activity screen = Screens.start(type, null);
        RecyclerView list = screen.findViewById(R.id.rv);
        Screens.waitUntil(() -> Screens.row(list, R.id.ll_item, rowText) != null);
        Screens.row(list, R.id.ll_item, rowText).performClick();
        screen.findViewById(R.id.completed).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_block).performClick();
        Screens.waitUntil(screen::isFinishing);
    }
}
