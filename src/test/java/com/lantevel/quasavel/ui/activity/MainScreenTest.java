/*
 * Drives the main screen under Robolectric and checks where each control leads, reading the queued
 * start intents, the toast and dialog shadows, and the stored settings. setUp clears the sandbox's
 * static state and then starts a fresh MainActivity. tearDown destroys every screen that Screens
 * started, so no screen outlives its test and answers a later test's events. The started() helper
 * consumes the queued start intents one at a time, so each assertion reads the intent of the tap
 * just before it. The look-up test also starts the number query screen on its own, on a contact
 * the test inserts.
 */
package com.lantevel.quasavel.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lantevel.quasavel.ui.activity.querytelnumber.QueryTelBelongActivity;
import com.lantevel.quasavel.ui.activity.recorder.RecorderInfoActivity;
import com.lantevel.quasavel.ui.activity.theme.ThemeSelectActivity;
import com.mellania.QKSMS.ui.compose.ComposeActivity;
import com.stools.bluecallblocker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import app.quasavel.ui.DeviceProviders;
import app.quasavel.ui.EventBus;
import app.quasavel.ui.EventMessage;
import app.quasavel.ui.SettingsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's drawer, the action button of each tab, edit mode and leaving with back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity main;

    @After
    public void tearDown() {
        Screens.destroyAll();
    }

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        // Started through Screens so that destroyAll() ends it after the test.
        main = Screens.start(MainActivity.class, null);
        // A condition that is already true still idles the main looper for one 20 ms step, so the
        // posts made while the screen was set up run before any test touches it.
        Screens.waitUntil(() -> true);
    }

    private String started() {
        // getNextStartedActivity removes the intent from the queue, so two calls in a row read two
        // different starts.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // An implicit intent, such as the one for adding a contact, has no component, so its
        // action is returned instead; that is why one test compares against Intent.ACTION_INSERT.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void drawerItemsOpenTheirScreensAndTheRecorderSwitchIsStored() throws Exception {
        Menu menu = main.mNavView.getMenu();
        ((SwitchCompat) menu.findItem(R.id.action_recorder).getActionView().findViewById(R.id.switch_record)).setChecked(true);
        assertTrue(SettingsHelper.isRecordCall(main));

        menu.performIdentifierAction(R.id.action_recorder, 0);
        assertEquals(RecorderInfoActivity.class.getName(), started());
        menu.performIdentifierAction(R.id.action_theme, 0);
        assertEquals(ThemeSelectActivity.class.getName(), started());
        menu.performIdentifierAction(R.id.action_setting, 0);
        // peekNextStartedActivity leaves the intent queued, so started() on the next line still
        // reads the same one.
        Screens.waitUntil(() -> shadowOf(main).peekNextStartedActivity().getComponent() != null);
        assertEquals(SettingActivity.class.getName(), started());
        menu.performIdentifierAction(R.id.action_share, 0);
        // The share item starts a chooser; the share intent it wraps sits in EXTRA_INTENT and
        // carries text holding this package's store listing.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.stools.bluecallblocker"));
        menu.performIdentifierAction(R.id.action_like_us, 0);
        assertEquals("market://details?id=com.stools.bluecallblocker", shadowOf(main).getNextStartedActivity().getDataString());
        menu.performIdentifierAction(R.id.action_about, 0);
        // The about item opens a dialog rather than a screen.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void lookUpWithoutTheNumberServerEndsOnTheNumberWithItsOwnAvatar() throws Exception {
        // Installs the device providers so the contact inserted below can be found by its number.
        DeviceProviders.install();
        File photo = new File(main.getFilesDir(), "ann.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            // A 4 by 4 PNG is enough to give Ann a photo that differs from the default avatar
            // resource.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues ann = new ContentValues();
        ann.put(Phone.CONTACT_ID, 7);
        ann.put(Phone.DISPLAY_NAME, "Ann");
        ann.put(Phone.NUMBER, "5558889999");
        ann.put(Phone.PHOTO_URI, Uri.fromFile(photo).toString());
        main.getContentResolver().insert(Phone.CONTENT_URI, ann);
        QueryTelBelongActivity screen = Screens.start(QueryTelBelongActivity.class, null);
        EditText field = screen.findViewById(R.id.et_query_tel);
        ImageView icon = screen.findViewById(R.id.iv_icon);
        View result = screen.findViewById(R.id.ll_search_result);
        field.setText("5558889999");
        Screens.click(screen.findViewById(R.id.iv_search));
        // The icon counts as loaded once its drawable no longer comes from the default avatar
        // resource, that is, once Ann's photo has replaced it.
        Screens.waitUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.mipmap.ic_recent_avatar);

        // No number server runs for this class, so both remote look-ups fail.
        Screens.click(screen.findViewById(R.id.iv_delete_et));
        field.setText("5551110000");
        Screens.click(screen.findViewById(R.id.iv_search));
        Screens.waitUntil(result::isShown);
        // The result shows only the number, with no name or place beside it.
        assertEquals(Arrays.asList("5551110000"), Screens.texts(result));
        assertEquals(screen.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
        // The icon goes back to the default avatar, so Ann's photo from the previous search does
        // not stay on an unknown number.
        assertEquals(R.mipmap.ic_recent_avatar, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachTabHasItsActionEditModeFollowsTheBusAndBackTwiceLeaves() throws Exception {
        // The action and block buttons are shared by all tabs, and each tab changes what they
        // start: tab 1's action asks to insert, tab 2 opens compose and the number query, and tab
        // 3 opens the alert screen and the black-name list.
        main.mVp.setCurrentItem(1);
        Screens.click(main.mIvAction);
        assertEquals(Intent.ACTION_INSERT, started());
        SettingsHelper.setShow(main, true);
        main.mVp.setCurrentItem(2);
        Screens.click(main.mIvAction);
        assertEquals(ComposeActivity.class.getName(), started());
        Screens.click(main.mIvBlock);
        assertEquals(QueryTelBelongActivity.class.getName(), started());
        main.mVp.setCurrentItem(3);
        Screens.click(main.mIvAction);
        assertEquals(AlertDialogActivity.class.getName(), started());
        Screens.click(main.mIvBlock);
        assertEquals(BlackNameActivity.class.getName(), started());

        // Posting event 101 on the app-wide bus puts the screen in edit mode, which shows the edit
        // bar and hides the toolbar.
        EventBus.getInstance().post(new EventMessage(101));
        Screens.waitUntil(() -> main.mLlEdit.isShown());
        assertEquals(View.GONE, main.mToolbar.getVisibility());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only leaves edit mode, without the exit toast.
        main.dispatchKeyEvent(back);
        Screens.waitUntil(() -> !main.mLlEdit.isShown());
        // The second back shows the press-again toast but does not finish the screen.
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.press_again_exit_application), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The third back comes with no clock advanced since the toast, and it finishes the screen.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    /** Opening the block records clears their own badge flag; the SMS one stays. */
    @Test
    public void blockTabClearsOnlyTheBlockBadge() {
        SettingsHelper.setShowPointUnSms(main, true);
        // Both badge flags are set first, so the test can tell which one the tab change clears.
        SettingsHelper.setNewBlockInfo(main, true);
        main.mVp.setCurrentItem(3);
        assertTrue(SettingsHelper.isShowPointUnSms(main));
        assertFalse(SettingsHelper.isNewBlockInfo(main));
    }

    /** The compose screen keeps its transparent status bar when it is recreated, as on a rotation. */
    @Test
    public void recreatedComposeScreenKeepsItsTransparentStatusBar() {
        // recreate() tears the built screen down and builds it again, as a rotation does; Screens
        // does not track this controller, so the finally block ends it.
        ActivityController<ComposeActivity> compose = Robolectric.buildActivity(ComposeActivity.class).setup().recreate();
        try {
            View decor = compose.get().getWindow().getDecorView();
            // Masking with the flag checks that bit alone and ignores any other system UI flags
            // the screen sets.
            assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // A status bar color of 0 is fully transparent.
            assertEquals(0, compose.get().getWindow().getStatusBarColor());
        } finally {
            compose.pause().stop().destroy();
        }
    }
}
