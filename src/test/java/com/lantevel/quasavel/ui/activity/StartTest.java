/*
 * Covers the launch path. The Application starts three services, and the splash hands off to the
 * guide on a first run and to the main screen later. The main screen must hold four tabs whose
 * fragments are already attached. Delayed splash work is run by idling the main looper for a fixed
 * five seconds, so a longer splash delay would leave no started activity and fail these checks. A
 * splash closed early must leave no pending navigation and no ad listener behind.
 */
package com.lantevel.quasavel.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lantevel.quasavel.ui.activity.guideuser.GuideUsersActivity;
import com.lantevel.quasavel.ui.activity.lockactivity.MyService;
import com.lantevel.quasavel.ui.fragment.BlockInfoFragment;
import com.lantevel.quasavel.ui.fragment.ContactsFragment;
import com.lantevel.quasavel.ui.fragment.RecentTypeFragment;
import com.lantevel.quasavel.ui.service.BlockCallService;
import com.mellania.QKSMS.ui.conversationlist.SmsTypeFragment;
import com.stools.bluecallblocker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.quasavel.ui.AdManager;
import app.quasavel.ui.SettingsHelper;
import app.quasavel.ui.SmsReceiverService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        Screens.destroyAll();
    }

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    /**
     * The Application starts its services; the launcher activity opens the guide on the first run,
     * and its try button opens the main screen.
     */
    @Test
    public void firstRunGoesThroughGuideToMainScreenWithItsFourTabs() {
        Application app = RuntimeEnvironment.getApplication();
        // The Application's onCreate has already run before the test body starts. Its service
        // intents are queued in start order, and the loop takes them off in exactly this order, so
        // any reordering fails.
        Class<?>[] services = {BlockCallService.class, MyService.class, SmsReceiverService.class};
        for (Class<?> service : services) {
            assertEquals(service.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        }

        SplashActivity splash = Screens.start(SplashActivity.class, null);
        // The splash navigates from delayed main-looper work. Idling five seconds runs that work;
        // getNextStartedActivity would return null if the delay were longer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent guideIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideUsersActivity.class.getName(), guideIntent.getComponent().getClassName());
        // The splash finishes itself, so Back from the next screen does not return to it.
        assertTrue(splash.isFinishing());

        GuideUsersActivity guide = Screens.start(GuideUsersActivity.class, guideIntent);
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(1);
        // The try button is on the second guide page, so the pager is moved there first and the
        // button is found by both its id and its text.
        View tryButton = Screens.row(guide.getWindow().getDecorView(), R.id.tv_try, guide.getString(R.string.guide_try));
        tryButton.performClick();
        Intent mainIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        MainActivity main = Screens.start(MainActivity.class, mainIntent);
        assertEquals(4, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
        ViewPager pager = main.findViewById(R.id.vp);
        Class<?>[] tabs = {RecentTypeFragment.class, ContactsFragment.class, SmsTypeFragment.class, BlockInfoFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // getItem is read straight from the adapter, in tab order: recent, contacts, SMS,
            // block info.
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            assertEquals(tabs[i], page.getClass());
            // isAdded holds only if getItem returns the fragment already attached by the pager,
            // not a freshly built one.
            assertTrue(page.isAdded());
        }
    }

    /** Later runs go from the splash straight to the main screen. */
    @Test
    public void laterRunGoesStraightToMainScreen() {
        // Clearing the open-guide flag makes the splash behave as on any later run.
        SettingsHelper.setOpenGuide(RuntimeEnvironment.getApplication(), false);
        SplashActivity splash = Screens.start(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** A splash left with Back before its wait ends opens no screen later, nor waits for an ad. */
    @Test
    public void splashLeftWithBackOpensNothingLater() {
        // setup runs create, start and resume, so the splash's delayed work is already scheduled
        // before Back is pressed.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().onBackPressed();
        // The rest of the lifecycle runs before the looper idles, so any delayed work that
        // survived would fire after destroy.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // adListener is private in the AdManager singleton and is read by reflection; it must be
        // null so no loaded ad can open a screen later.
        assertNull(ReflectionHelpers.getField(AdManager.getInstance(controller.get()), "adListener"));
    }
}
