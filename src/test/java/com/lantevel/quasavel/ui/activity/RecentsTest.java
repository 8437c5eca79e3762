/*
 * Checks the recent-calls tab and the dial pad against call-log and contact rows that the test
 * writes through the content resolver. setUp installs the SMS and device providers, adds the
 * contact Ann with number 5550101, and logs two of her calls and one missed call from an unknown
 * number. All of this happens before the main screen starts, so its first load already sees the
 * rows. The page() helper digs the All and Missed pages out of the nested pagers. The tests wait
 * through Screens until the lists show the expected texts, because loading runs in the background.
 */
package com.lantevel.quasavel.ui.activity;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mellania.QKSMS.ui.messagelist.MessageListActivity;
import com.stools.bluecallblocker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.quasavel.ui.DeviceProviders;
import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.TestSmsProvider;
import app.quasavel.ui.SettingsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recent-calls tab and the dial pad, on call-log rows a test puts into the provider. */
@RunWith(RobolectricTestRunner.class)
public class RecentsTest {
    private Application app;
    private MainActivity main;

    @After
    public void tearDown() {
        Screens.destroyAll();
    }

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        // The fresh application of this test, whose resolver the providers installed below answer.
        app = RuntimeEnvironment.getApplication();
        TestSmsProvider.install();
        DeviceProviders.install();
        ContentValues ann = new ContentValues();
        ann.put(Phone.CONTACT_ID, 7);
        ann.put(Phone.DISPLAY_NAME, "Ann");
        ann.put(Phone.NUMBER, "5550101");
        ann.put(Phone.TYPE, Phone.TYPE_MOBILE);
        app.getContentResolver().insert(Phone.CONTENT_URI, ann);
        long now = System.currentTimeMillis();
        // Ann's incoming and outgoing calls share her number and, being one second apart, a day,
        // so the All page shows them as one row named "Ann (2)".
        call("5550101", Calls.INCOMING_TYPE, now);
        call("5550101", Calls.OUTGOING_TYPE, now - 1000);
        // The missed call comes from a number with no contact, so its row shows the bare number;
        // it is the only row that belongs on the Missed page.
        call("5550199", Calls.MISSED_TYPE, now - 2000);
        main = Screens.start(MainActivity.class, null);
    }

    /**
     * Inserts one call-log row; only the number, type and time are set.
     */
    private void call(String number, int type, long date) {
        ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, number);
        values.put(Calls.TYPE, type);
        values.put(Calls.DATE, date);
        app.getContentResolver().insert(Calls.CONTENT_URI, values);
    }

    /** Page 0 (All) or 1 (Missed) of the recent-calls tab. */
    private View page(int index) {
        ViewPager tabs = main.findViewById(R.id.vp);
        // Tab 0 of the main pager is the recent-calls fragment, which holds its own pager of call
        // types.
        View recents = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(0).getView();
        ViewPager pages = recents.findViewById(R.id.vp_type);
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(index).getView();
    }

    @Test
    public void groupsCallsPerDayListsMissedAndCallsBackFromTheRow() throws Exception {
        // Both pages are waited for, since each loads on its own.
        Screens.waitUntil(() -> Screens.texts(page(0)).contains("Ann (2)") && Screens.texts(page(1)).contains("5550199"));
        assertTrue(Screens.texts(page(0)).contains("5550199"));
        // Ann's calls are not missed, so they stay off the Missed page.
        assertFalse(Screens.texts(page(1)).contains("Ann (2)"));

        // Tapping a row unfolds its action panel; the panel sits beside the clicked view under the
        // same parent, which is why the parent is searched.
        Screens.row(page(0), R.id.ll_parent, "Ann (2)").performClick();
        Screens.waitUntil(() -> ((View) Screens.row(page(0), R.id.ll_parent, "Ann (2)").getParent())
                .findViewById(R.id.ll_expandable_rv).isShown());
        View row = (View) Screens.row(page(0), R.id.ll_parent, "Ann (2)").getParent();
        row.findViewById(R.id.ll_call_rv).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call-back dials the row's number, 5550101, not the group's label.
        assertEquals("tel:5550101", call.getDataString());
        row.findViewById(R.id.ll_send_message_rv).performClick();
        assertEquals(MessageListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.ll_block_rv).performClick();
        // Confirming in the block dialog adds the number to the black-name list, which the
        // repository then matches.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_block).performClick();
        Screens.waitUntil(() -> new QuasaVelRepository(app).matchesBlackName("5550101"));
    }

    @Test
    public void longPressSelectsAndDeleteRemovesTheSelectedCallLogRows() throws Exception {
        Screens.waitUntil(() -> Screens.texts(page(0)).contains("5550199"));
        // A long press enters selection mode and shows the edit bar; the tap that follows then
        // marks the row instead of unfolding it.
        Screens.row(page(0), R.id.ll_parent, "5550199").performLongClick();
        Screens.waitUntil(() -> main.mLlEdit.isShown());
        Screens.row(page(0), R.id.ll_parent, "5550199").performClick();
        // Deletes the selected rows, which here is only the missed call.
        Screens.click(main.mIvDelete);

        Screens.waitUntil(() -> !Screens.texts(page(0)).contains("5550199"));
        // The deleted row left the selection: tapping the one row left selects all rows.
        Screens.row(page(0), R.id.ll_parent, "Ann (2)").performClick();
        Screens.waitUntil(() -> main.mCheckBox.isChecked());
        Cursor rows = app.getContentResolver().query(Calls.CONTENT_URI, new String[]{Calls.NUMBER}, null, null, null);
        // Only Ann's two calls remain in the provider, so none of her rows were deleted.
        assertEquals(2, rows.getCount());
        while (rows.moveToNext()) {
            assertEquals("5550101", rows.getString(0));
        }
    }

    /** An avatar that loads after its row was reused for another caller stays off that row. */
    @Test
    public void rowsShowTheirOwnAvatarAfterAFastScroll() throws Exception {
        // Adds twenty contacts, C10 to C29, whose photo widths name them, so a shown avatar can be
        // checked against its row.
        Screens.photoContacts();
        for (int i = 10; i < 30; i++) {
            // Call i is logged i times ten seconds ago, so C10 is the newest and tops the list,
            // and the twenty rows run past one screen.
            call("55571" + i, Calls.INCOMING_TYPE, System.currentTimeMillis() - i * 10000L);
        }
        // A second main screen is started after these calls are logged, so its list loads them;
        // Screens tracks it and ends it along with the first.
        main = Screens.start(MainActivity.class, null);
        RecyclerView list = page(0).findViewById(R.id.rv);
        Screens.waitUntil(() -> Screens.texts(list).contains("C10") && Screens.ownAvatars(list, R.id.tv_name, R.id.iv_icon));
        // Scrolling one screen height down with the image loads run at once leaves their results
        // queued on the main thread until after the rows were reused.
        Screens.scroll(list, list.getHeight());
        list.scrollBy(0, -list.getHeight());
        // Running the main looper delivers those late results, and each row must still show its
        // own photo.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.ownAvatars(list, R.id.tv_name, R.id.iv_icon));
    }

    @Test
    public void dialPadTypesANumberAndCallsItOrOffersTheSimsOnDualSim() throws Exception {
        Screens.waitUntil(() -> Screens.texts(page(0)).contains("Ann (2)"));
        Screens.click(main.mIvAction);
        // On the recents tab, the action button opens the dial pad.
        Screens.waitUntil(() -> main.mRflKeyBroad.isShown());
        // The keys 5, 5, 5, 0, 1 type "55501".
        for (int key : new int[]{R.id.ll_5, R.id.ll_5, R.id.ll_5, R.id.ll_0, R.id.ll_1}) {
            main.mKeyBroad.findViewById(key).performClick();
        }
        assertEquals("55501", main.mKeyBroad.getSearchNumber());
        main.mKeyBroad.findViewById(R.id.iv_phone_call).performClick();
        // With one SIM the call starts at once, with no SIM dialog.
        assertEquals("tel:55501", shadowOf(main).getNextStartedActivity().getDataString());

        // Turning on the dual-SIM setting makes the same call button ask which SIM to use.
        SettingsHelper.setValuedDoubleSim(main, true);
        main.mKeyBroad.findViewById(R.id.iv_phone_call).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sim2).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals("tel:55501", call.getDataString());
        // The slot extra counts from 0, so the second SIM is slot 1.
        assertEquals(1, call.getIntExtra("com.android.phone.extra.slot", -1));
    }
}
