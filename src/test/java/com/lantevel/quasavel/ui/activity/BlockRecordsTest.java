/*
 * Tests block records on BlockInfoActivity and on page 3 of MainActivity's pager, which a
 * blocked-notification extra opens. Two records are written through the repository's DAO before
 * each test, and records() counts what is stored after each action. Tapping a row outside edit
 * mode dials its number, which assertDials checks. A long press enters edit mode, where taps
 * select rows and the header checkbox selects all; allSelected checks the rows, and the delete
 * icon removes what is selected. The last test checks that the repository's delete stream
 * completes.
 */
package com.lantevel.quasavel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.lantevel.quasavel.QuasaVelApplication;
import com.lantevel.quasavel.entity.BlockRecordEntity;
import com.stools.bluecallblocker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.quasavel.ui.DeviceProviders;
import app.quasavel.ui.QuasaVelRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Block records on their own screen and on the main screen's block tab. */
@RunWith(RobolectricTestRunner.class)
public class BlockRecordsTest {
    private QuasaVelRepository repo;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        DeviceProviders.install();
        repo = QuasaVelApplication.getInstance().getComponent().getQuasaVelRepository();
        // Every test starts with these two records.
        record("5550101010");
        record("5550202020");
    }

    private void record(String number) {
        // Written through the DAO directly, without any screen.
        repo.blockRecordDao.insert(new BlockRecordEntity(null, number, System.currentTimeMillis()));
    }

    private int records() {
        return repo.loadBlockRecords().toBlocking().single().size();
    }

    /** Every record row shown under view is checked. */
    private static boolean allSelected(View view) {
        // A view without a cb_select box counts as selected, so a list with no rows passes as all
        // selected.
        if (view instanceof CompoundButton && view.getId() == R.id.cb_select) {
            return ((CompoundButton) view).isChecked();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!allSelected(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    @After
    public void tearDown() {
        Screens.destroyAll();
    }

    /**
     * Consumes the next intent the screen started and requires it to call the given number.
     */
    private static void assertDials(Activity screen, String number) {
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    @Test
    public void screenDialsOnTapAndDeletesTheSelectedThenAllRecords() throws Exception {
        Activity screen = Screens.start(BlockInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), BlockInfoActivity.class));
        View list = screen.findViewById(R.id.rv);
        Screens.waitUntil(() -> Screens.texts(list).contains("5550202020"));
        // Outside edit mode, a tap dials the number instead of selecting the row.
        Screens.row(list, R.id.ll_parent, "5550101010").performClick();
        assertDials(screen, "5550101010");

        // The long press only enters edit mode. After the tap below and the delete, the
        // long-pressed record is the one left.
        Screens.row(list, R.id.ll_parent, "5550101010").performLongClick();
        Screens.waitUntil(() -> screen.findViewById(R.id.ll_edit).isShown());
        Screens.click(Screens.row(list, R.id.ll_parent, "5550202020"));
        screen.findViewById(R.id.iv_delete_all).performClick();
        Screens.waitUntil(() -> !Screens.texts(list).contains("5550202020"));
        assertEquals(1, records());
        assertEquals("5550101010", repo.loadBlockRecords().toBlocking().single().get(0).getPhoneNumber());

        // The header checkbox selects every row.
        Screens.click(screen.findViewById(R.id.cb));
        Screens.waitUntil(() -> allSelected(list));
        screen.findViewById(R.id.iv_delete_all).performClick();
        // Both the store and the list must end up empty.
        Screens.waitUntil(() -> records() == 0);
        Screens.waitUntil(() -> Screens.texts(list).isEmpty());
        // Emptied, the screen leaves edit mode.
        Screens.waitUntil(() -> screen.findViewById(R.id.toolbar).isShown());
    }

    /** Deleted records leave the selection, so a later tap selects only its record. */
    @Test
    public void blockTabSelectsOnlyTheTappedRecordAfterADelete() throws Exception {
        // A third record ensures that one record is still unselected when the second delete is
        // made.
        record("5550303030");
        MainActivity main = Screens.start(MainActivity.class, new Intent().putExtra("BLOCKED_NOTIFICATION", "NOTIFY_COUNT"));
        View tab = ((FragmentPagerAdapter) main.mVp.getAdapter()).getItem(3).getView();
        Screens.waitUntil(() -> Screens.texts(tab).contains("5550303030"));
        Screens.row(tab, R.id.ll_parent, "5550101010").performLongClick();
        // In edit mode, this tap selects the long-pressed record.
        Screens.click(Screens.row(tab, R.id.ll_parent, "5550101010"));
        Screens.click(main.mIvDelete);
        Screens.waitUntil(() -> !Screens.texts(tab).contains("5550101010"));
        Screens.click(Screens.row(tab, R.id.ll_parent, "5550202020"));
        // Only 5550202020 is selected, out of the two left, so the select-all box must stay off.
        // The delete then removes just that record.
        assertFalse(main.mCheckBox.isChecked());
        Screens.click(main.mIvDelete);
        Screens.waitUntil(() -> !Screens.texts(tab).contains("5550202020"));
        assertEquals("5550303030", repo.loadBlockRecords().toBlocking().single().get(0).getPhoneNumber());
    }

    @Test
    public void blockedNotificationOpensTheBlockTabWhichDialsAndDeletesAll() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("BLOCKED_NOTIFICATION", "NOTIFY_COUNT");
        MainActivity main = Screens.start(MainActivity.class, intent);
        ViewPager tabs = main.findViewById(R.id.vp);
        // The notification extra opens the pager on page 3, the block tab.
        assertEquals(3, tabs.getCurrentItem());
        View tab = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(3).getView();
        Screens.waitUntil(() -> Screens.texts(tab).contains("5550202020"));
        Screens.row(tab, R.id.ll_parent, "5550202020").performClick();
        assertDials(main, "5550202020");

        Screens.row(tab, R.id.ll_parent, "5550202020").performLongClick();
        Screens.waitUntil(() -> main.findViewById(R.id.ll_edit).isShown());
        Screens.click(main.findViewById(R.id.cb));
        Screens.waitUntil(() -> allSelected(tab));
        main.findViewById(R.id.iv_delete_all).performClick();
        Screens.waitUntil(() -> records() == 0);
        Screens.waitUntil(() -> !Screens.texts(tab).contains("5550101010"));
    }

    /** Pausing and resuming in edit mode (locking and unlocking the device) keeps the selection and the white bar. */
    @Test
    public void editModeKeepsItsSelectionAndWhiteBarAcrossAResume() throws Exception {
        // Built directly instead of through Screens, so the test holds the controller it needs to
        // pause and resume.
        ActivityController<BlockInfoActivity> controller = Robolectric.buildActivity(BlockInfoActivity.class).setup();
        try {
            BlockInfoActivity screen = controller.get();
            View list = screen.findViewById(R.id.rv);
            Screens.waitUntil(() -> Screens.texts(list).contains("5550202020"));
            Screens.row(list, R.id.ll_parent, "5550101010").performLongClick();
            Screens.waitUntil(() -> screen.findViewById(R.id.ll_edit).isShown());
            Screens.click(Screens.row(list, R.id.ll_parent, "5550202020"));
            // Pause followed by resume, as when the device is locked and unlocked.
            controller.pause().resume();
            Screens.waitUntil(() -> Screens.texts(list).containsAll(Arrays.asList("5550101010", "5550202020")));
            assertTrue(screen.findViewById(R.id.ll_edit).isShown());
            assertTrue(((CompoundButton) Screens.row(list, R.id.ll_parent, "5550202020").findViewById(R.id.cb_select)).isChecked());
            assertFalse(((CompoundButton) Screens.row(list, R.id.ll_parent, "5550101010").findViewById(R.id.cb_select)).isChecked());
            Drawable bar = screen.findViewById(R.id.app_bar_layout).getBackground();
            // The bar must be a plain ColorDrawable in exact white.
            assertTrue(bar instanceof ColorDrawable && ((ColorDrawable) bar).getColor() == Color.WHITE);
        } finally {
            // Runs the remaining lifecycle steps in order, even when an assertion above failed.
            controller.pause().stop().destroy();
        }
    }

    /** Deleting records emits each deleted one and then ends. */
    @Test
    public void deletingRecordsEnds() {
        // Records are keyed by id, and the map's entries are what the delete call takes.
        Map<Long, BlockRecordEntity> all = new HashMap<>();
        for (BlockRecordEntity record : repo.loadBlockRecords().toBlocking().single()) {
            all.put(record.getId(), record);
        }
        // toList waits for the stream to complete, so a size of 2 means one emission per record
        // and then completion. The 5 s timeout fails the test if the stream never ends.
        assertEquals(2, repo.deleteBlockRecords(all.entrySet()).timeout(5, TimeUnit.SECONDS).toList().toBlocking().single().size());
        assertEquals(0, records());
    }
}
