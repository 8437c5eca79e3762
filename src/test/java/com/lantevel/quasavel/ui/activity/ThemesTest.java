/*
 * Tests theme lists fetched from a stub HTTP server started once for the class by ServerRule.
 * Tapping a theme saves and applies it, and lock-screen themes are downloaded to the files dir
 * with visible progress. The lock screen shows as a window overlay on screen-off and reacts to
 * call state and paging. Some tests point the "quasavel.server" system property at an unreachable
 * address to force network failure. They also switch the "lock_screen_enable" ad config on, and
 * always restore both in finally, so later tests talk to the stub again and see no lock screen.
 */
package com.lantevel.quasavel.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.lantevel.quasavel.QuasaVelApplication;
import com.lantevel.quasavel.entity.theme.ThemeEntity;
import com.lantevel.quasavel.ui.activity.lockactivity.MyService;
import com.lantevel.quasavel.ui.activity.recorder.RecorderInfoActivity;
import com.lantevel.quasavel.ui.activity.theme.PushNewThemeActivity;
import com.lantevel.quasavel.ui.activity.theme.ThemeSelectActivity;
import com.lantevel.quasavel.ui.service.MyFirebaseInstanceIDService;
import com.lantevel.quasavel.ui.service.MyFirebaseMessagingService;
import com.lantevel.quasavel.ui.service.BlockCallService;
import com.stools.bluecallblocker.R;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.Collections;

import app.quasavel.ui.AdManager;
import app.quasavel.ui.LockScreenFrameLayout;
import app.quasavel.ui.OverlayManager;
import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.ScreenStateReceiver;
import app.quasavel.ui.SettingsHelper;
import stubserver.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dial and lock-screen themes from the theme server, the lock screen and the new-theme push. */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    /**
     * Static, so one server serves every test in the class.
     */
    @ClassRule
    public static final ServerRule server = new ServerRule();
    private Application app;


    @Before
    public void setUp() throws Exception {
        // Screens state is cleared before each test; the repository and settings saved by one test
        // are still read through the shared application.
        Screens.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** The theme page's grid once it shows count items. */
    private static RecyclerView grid(ThemeSelectActivity activity, int page, int count) throws Exception {
        ((ViewPager) activity.findViewById(R.id.vp)).setCurrentItem(page);
        // The page is made current first, so its fragment has a created view to search.
        RecyclerView grid = activity.pagerAdapter.getItem(page).getView().findViewById(R.id.rv_theme);
        // Items load asynchronously, so this waits for exactly count children rather than just
        // any.
        Screens.waitUntil(() -> grid.getChildCount() == count);
        return grid;
    }

    /** The server's call_list.json is listed; a tap saves the theme and applies it; the local page applies one. */
    @Test
    public void onlineThemeIsListedSavedAndApplied() throws Exception {
        ThemeSelectActivity activity = Robolectric.buildActivity(ThemeSelectActivity.class).setup().get();
        // Page 1 is the online list; the stub's call_list.json yields three items.
        RecyclerView online = grid(activity, 1, 3);

        // The item at position 1 carries theme id "K_2"; one tap both stores the id in settings
        // and saves the theme in the repository.
        online.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_theme).performClick();
        assertEquals("K_2", SettingsHelper.getThemeId(app));
        QuasaVelRepository repo = QuasaVelApplication.getInstance().getComponent().getQuasaVelRepository();
        // Saving is asynchronous; two rows means the default theme plus the one just saved, which
        // is then index 1.
        Screens.waitUntil(() -> repo.loadThemes().toBlocking().first().size() == 2);
        ThemeEntity saved = repo.loadThemes().toBlocking().first().get(1);
        assertEquals("K_2", saved.getThemeId());

        // A screen that reads the theme settings paints its bar with the theme's colours.
        RecorderInfoActivity recorder = Robolectric.buildActivity(RecorderInfoActivity.class).setup().get();
        GradientDrawable bar = (GradientDrawable) recorder.findViewById(R.id.app_bar_layout).getBackground();
        // The bar's gradient starts with the saved theme's start colour, parsed the same way the
        // app parses it.
        assertEquals(Color.parseColor(saved.getStartColor()), bar.getColors()[0]);

        // The local page lists the default theme, then the saved one; the default applies again.
        RecyclerView local = grid(Robolectric.buildActivity(ThemeSelectActivity.class).setup().get(), 0, 2);
        local.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_theme).performClick();
        // The default theme's id is "K_0"; tapping it replaces "K_2" as the current theme.
        assertEquals("K_0", SettingsHelper.getThemeId(app));
    }

    /**
     * A lock-screen theme from screen_list.json is downloaded to its file with
     * progress; on screen-off the lock screen shows that file (the server is then unreachable), a
     * ringing call hides it, and swiping to the left page closes it.
     */
    @Test
    public void lockScreenThemeIsDownloadedAndShownOnScreenOff() throws Exception {
        ThemeSelectActivity activity = Robolectric.buildActivity(ThemeSelectActivity.class,
                new Intent().putExtra("LOCK_SCREEN_SET", "Select_Lock_Style")).setup().get();
        // The LOCK_SCREEN_SET extra makes the screen open on page 2, the lock-screen list.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp)).getCurrentItem());
        RecyclerView lock = grid(activity, 2, 3);

        lock.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_theme).performClick();
        // The stub file is read relative to the working directory; the download counts as done
        // when the local copy reaches the same length.
        File served = new File("stubs/themes/screentheme/S_2_bg.jpg");
        File local = new File(app.getFilesDir(), "S_2_bg.jpg");
        Screens.waitUntil(() -> local.length() == served.length());
        // The grid rebinds on every progress step, so the row's view is looked up again each time.
        Screens.waitUntil(() -> lock.findViewHolderForAdapterPosition(1) != null && app.getString(R.string.theme_applied)
                .equals(((TextView) lock.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.custom_process)).getText().toString()));
        // The lock theme id is stored separately from the dial theme id.
        assertEquals("S_2", SettingsHelper.getLockScreenThemeId(app));

        // The server is now unreachable, so the lock screen can only show the downloaded file.
        System.setProperty("quasavel.server", "http://127.0.0.1:1/");
        AdManager.setConfig("lock_screen_enable", "1");
        try {
            // MyService is created before the broadcast is sent; the lock overlay is then expected
            // among the window manager's views.
            Robolectric.buildService(MyService.class).create();
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            // An always-true condition serves only to let queued work run before the views are
            // read.
            Screens.waitUntil(() -> true);
            ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
            // The lock overlay is the last view added to the window manager.
            LockScreenFrameLayout overlay = (LockScreenFrameLayout) windows.getViews().get(windows.getViews().size() - 1);
            // The background turns into a GlideDrawable once Glide has loaded the local image.
            Screens.waitUntil(() -> overlay.findViewById(R.id.ff_lock).getBackground() instanceof GlideDrawable);

            // A ringing call hides it; after the call the next screen-off shows it again.
            Robolectric.buildService(BlockCallService.class).create();
            TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            // The overlay is checked straight after the state change, with no wait, so hiding on
            // ringing must happen synchronously.
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550001111");
            assertFalse(windows.getViews().contains(overlay));
            Screens.waitUntil(() -> true);
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            Screens.waitUntil(() -> true);
            // A new overlay may be added on the second screen-off, so it is found by type instead
            // of reusing the old reference.
            LockScreenFrameLayout again = (LockScreenFrameLayout) windows.getViews().stream().filter(view -> view instanceof LockScreenFrameLayout).findFirst().get();

            // Paging to the left page, index 0, closes the overlay and removes it from the window
            // manager.
            again.getScreenViewpager().setCurrentItem(0);
            Screens.waitUntil(() -> true);
            assertFalse(windows.getViews().contains(again));
        } finally {
            AdManager.setConfig("lock_screen_enable", "0");
            System.setProperty("quasavel.server", server.url());
        }
    }

    /** A lock theme whose download fails shows no stuck bar, and the next tap downloads it. */
    @Test
    public void failedLockThemeDownloadIsTriedAgainOnTheNextTap() throws Exception {
        ThemeSelectActivity activity = Robolectric.buildActivity(ThemeSelectActivity.class,
                new Intent().putExtra("LOCK_SCREEN_SET", "Select_Lock_Style")).setup().get();
        RecyclerView lock = grid(activity, 2, 3);
        // The server is unreachable before the tap, so this first download fails.
        System.setProperty("quasavel.server", "http://127.0.0.1:1/");
        try {
            lock.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_theme).performClick();
            // After a failure the row's progress view must be gone, not left showing a partial
            // value.
            Screens.waitUntil(() -> lock.findViewHolderForAdapterPosition(2) != null && lock
                    .findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.custom_process).getVisibility() == View.GONE);
        } finally {
            // The stub server is restored before the second tap, so that tap can succeed.
            System.setProperty("quasavel.server", server.url());
        }
        // The same row is tapped again; a failed download must not block a new attempt.
        lock.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_theme).performClick();
        File served = new File("stubs/themes/screentheme/S_3_bg.jpg");
        Screens.waitUntil(() -> new File(app.getFilesDir(), "S_3_bg.jpg").length() == served.length());
        assertEquals("S_3", SettingsHelper.getLockScreenThemeId(app));
    }

    /** The topics are subscribed; a push with a notificationUrl opens its preview. */
    @Test
    public void pushedThemeOpensItsPreviewThenTheThemes() throws Exception {
        // Creating the instance-ID service subscribes to the "newTheme" topic.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create();
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("newTheme"));
        // The push carries a notificationUrl pointing at an image on the stub server; handling it
        // starts the preview activity.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(
                "/topics/newTheme", Collections.singletonMap("notificationUrl", server.url() + "keytheme/K_1_ver.png")));

        PushNewThemeActivity preview = Robolectric.buildActivity(PushNewThemeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View image = preview.findViewById(R.id.iv_theme_preview);
        // The preview is shown only once Glide has loaded the image from that URL.
        Screens.waitUntil(() -> image.getBackground() instanceof GlideDrawable);
        Screens.click(image);
        ThemeSelectActivity themes = Robolectric.buildActivity(ThemeSelectActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        // Tapping the preview opens the theme screen on page 1, the online list.
        assertEquals(1, ((ViewPager) themes.findViewById(R.id.vp)).getCurrentItem());
    }

    /** With one lock theme listed, a screen-off must still return (it picked a new theme forever). */
    @Test
    public void screenOffWithOneLockThemeReturns() {
        // With one lock theme counted and the current number already 1, choosing a different one
        // is impossible; onReceive runs synchronously here, so it must return and leave the number
        // at 1.
        SettingsHelper.setThemeCount(app, 1);
        QuasaVelApplication.lockScreenThemeNumber = 1;
        AdManager.setConfig("lock_screen_enable", "1");
        try {
            new ScreenStateReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
            assertEquals(1, QuasaVelApplication.lockScreenThemeNumber);
        } finally {
            AdManager.setConfig("lock_screen_enable", "0");
            // The overlay shown by the receiver is removed so it does not carry over to other
            // tests.
            OverlayManager.hide(app);
        }
    }
}
