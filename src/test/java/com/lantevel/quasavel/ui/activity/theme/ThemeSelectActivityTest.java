package com.lantevel.quasavel.ui.activity.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import com.lantevel.quasavel.entity.theme.ThemeEntity;
import com.lantevel.quasavel.ui.activity.lockactivity.MyService;
import com.lantevel.quasavel.ui.activity.recorder.RecorderInfoActivity;
import com.stools.bluecallblocker.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import app.quasavel.ui.AdManager;
import app.quasavel.ui.LockScreenFrameLayout;

import app.quasavel.ui.SettingsHelper;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeSelectActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, new File("stubs/themes"));
        System.setProperty("quasavel.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("quasavel.server");
    }

    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Job 3: the server's call_list.json is listed; a tap saves the theme and applies it. */
    @Test
    public void onlineThemeIsListedSavedAndApplied() throws Exception {
        ThemeSelectActivity activity = Robolectric.buildActivity(ThemeSelectActivity.class).setup().get();
        activity.mVp.setCurrentItem(1);
        final OnLineThemeFragment online = (OnLineThemeFragment) activity.pagerAdapter.getItem(1);
        await(() -> online.mRvTheme.getAdapter().getItemCount() == 3 && online.mRvTheme.getChildCount() == 3);

        online.mRvTheme.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_theme).performClick();
        assertEquals("K_2", SettingsHelper.getThemeId(activity));
        await(() -> online.statsService.loadThemes().toBlocking().first().size() == 1);
        ThemeEntity saved = online.statsService.loadThemes().toBlocking().first().get(0);
        assertEquals("K_2", saved.getThemeId());

        // A screen that reads the theme settings paints its bar with the theme's colours.
        RecorderInfoActivity recorder = Robolectric.buildActivity(RecorderInfoActivity.class).setup().get();
        GradientDrawable bar = (GradientDrawable) recorder.findViewById(R.id.app_bar_layout).getBackground();
        assertEquals(Color.parseColor(saved.getStartColor()), bar.getColors()[0]);
    }

    /**
     * Jobs 4 and 5: a lock-screen theme from screen_list.json is downloaded to its file with
     * progress; on screen-off the lock screen shows that file (the server is then unreachable), and
     * swiping to the left page closes it.
     */
    @Test
    public void lockScreenThemeIsDownloadedAndShownOnScreenOff() throws Exception {
        ThemeSelectActivity activity = Robolectric.buildActivity(ThemeSelectActivity.class,
                new Intent().putExtra("LOCK_SCREEN_SET", "Select_Lock_Style")).setup().get();
        final LockScreenThemeFragment lock = (LockScreenThemeFragment) activity.pagerAdapter.getItem(2);
        await(() -> lock.mRvTheme.getAdapter() != null && lock.mRvTheme.getChildCount() == 3);

        lock.mRvTheme.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_theme).performClick();
        final File served = new File("stubs/themes/screentheme/S_2_bg.jpg");
        final File local = new File(activity.getFilesDir(), "S_2_bg.jpg");
        await(() -> local.length() == served.length());
        shadowOf(Looper.getMainLooper()).idle();
        TextView progress = lock.mRvTheme.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.custom_process);
        assertEquals(activity.getString(R.string.theme_applied), progress.getText().toString());
        assertEquals("S_2", SettingsHelper.getLockScreenThemeId(activity));

        System.setProperty("quasavel.server", "http://127.0.0.1:1/");
        AdManager.setConfig("lock_screen_enable", "1");
        try {
            Robolectric.buildService(MyService.class).create();
            activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            shadowOf(Looper.getMainLooper()).idle();
            final WindowManager windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            final List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
            final LockScreenFrameLayout overlay = (LockScreenFrameLayout) views.get(views.size() - 1);
            await(() -> overlay.findViewById(R.id.ff_lock).getBackground() instanceof GlideDrawable);

            overlay.getScreenViewpager().setCurrentItem(0);
            assertFalse(views.contains(overlay));
        } finally {
            AdManager.setConfig("lock_screen_enable", "0");
            System.setProperty("quasavel.server", server.url());
        }
    }
}
