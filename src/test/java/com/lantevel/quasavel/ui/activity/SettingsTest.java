/*
 * Drives the settings screen through its own views: it picks a block type through the dialog
 * activity, turns every option off, pins a shortcut and opens the blacklist. It then opens a
 * second settings screen to check that every choice was stored and is read back. Screens is reset
 * before each test and destroys every started screen afterwards, so activities from one test never
 * reach the next.
 */
package com.lantevel.quasavel.ui.activity;

import android.content.Intent;
import android.content.pm.ShortcutManager;

import com.stools.bluecallblocker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.quasavel.ui.SettingsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void tearDown() {
        Screens.destroyAll();
    }

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    /** Each setting is stored and shown again when the screen opens anew. */
    @Test
    public void settingsAreStoredAndShownAgain() throws Exception {
        SettingActivity settings = Screens.start(SettingActivity.class, null);
        Screens.click(settings.findViewById(R.id.ll_block_type));
        // The block-type row does not show a dialog in place; it starts AlertDialogActivity, so
        // its intent is taken from the shadow and that activity is started by hand with it.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(AlertDialogActivity.class.getName(), chooser.getComponent().getClassName());
        AlertDialogActivity dialog = Screens.start(AlertDialogActivity.class, chooser);
        Screens.click(dialog.findViewById(R.id.tv_silence));
        // Robolectric does not pass results between activities by itself, so the dialog's result
        // code and intent are handed back as onActivityResult would get them; only this updates
        // the subtitle.
        shadowOf(settings).receiveResult(chooser, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertEquals(settings.getString(R.string.block_type_sub_title_silence), settings.mTvBlockTypeSubtitle.getText().toString());

        // One click on each row must leave its stored flag false, as the assertion below requires.
        Screens.click(settings.mLlShowUnknownCaller);
        Screens.click(settings.mLlShowMissedCaller);
        Screens.click(settings.mLlShowPhonebookContacts);
        Screens.click(settings.mLlShowAfterDetail);
        settings.mSwitchBlock.performClick();
        settings.mSwitchLockScreen.performClick();
        assertFalse(SettingsHelper.isShowUnknownCaller(settings) || SettingsHelper.isShowMissedCaller(settings)
                || SettingsHelper.isShowPhonebookContacts(settings) || SettingsHelper.isShowAfterDetail(settings));
        assertFalse(SettingsHelper.isSwitch(settings) || SettingsHelper.isSwitchOn(settings));

        Screens.click(settings.findViewById(R.id.ll_add_short_cut));
        // The pinned shortcut is read back from ShortcutManager; the first one must carry the id
        // "launcher".
        assertEquals("launcher", settings.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getId());
        Screens.click(settings.mLlBlacklist);
        assertEquals(BlackNameActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // No intent is passed, so the second screen can only show values read back from storage.
        SettingActivity again = Screens.start(SettingActivity.class, null);
        assertEquals(settings.getString(R.string.block_type_sub_title_silence), again.mTvBlockTypeSubtitle.getText().toString());
        assertFalse(again.mCbShowUnkonwnCallerTitle.isChecked() || again.mCbShowMisssCallerTitle.isChecked()
                || again.mCbShowPhonebookContacts.isChecked() || again.mCbShowAfterDetail.isChecked());
        assertFalse(again.mSwitchBlock.isChecked() || again.mSwitchLockScreen.isChecked());
    }
}
