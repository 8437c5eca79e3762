/*
 * Launches the app the way a user would and follows it from screen to screen. It starts from the
 * package's launcher intent and builds each activity that an intent names. It then lets the main
 * looper run for a while and records the screen through show, which prints the texts gathered by
 * collectTexts and saves a PNG drawn from the decor view. On a screen with a guide pager, the
 * pager is moved to its last page and the shown try button, found through find, is clicked. The
 * next in-app intent that the screen started is followed until there is none.
 */
package com.lantevel.quasavel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.stools.bluecallblocker.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.ServerRule;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app as a user does, from the launcher intent of its
 * manifest, with its Application under Robolectric and the stub server of stubs/ running on
 * 127.0.0.1 (the quasavel.server setting points the app at it). It follows the screens the app
 * opens (splash, the guide on a first run and its try button, the main screen), prints each
 * screen's texts and saves it as target/start-N-Screen.png.
 * Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Because this is a static class rule, JUnit starts the server once around the whole class,
     * not once for each test.
     */
    @ClassRule
    public static final ServerRule server = new ServerRule();


    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // n counts screens from 1 for the file names. The loop also ends at once if the package
        // has no launcher intent.
        for (int n = 1; intent != null; n++) {
            // The activity class is loaded by the name in the intent's component, and the intent
            // itself is passed on so its extras reach the screen. setup takes the activity through
            // its lifecycle up to resumed and visible.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // The screen's own timers (the splash waits up to 5 s) and the server's answers.
            for (int i = 0; i < 60; i++) {
                // Sixty rounds of 100 ms move the paused main looper's clock 6 s forward in all,
                // and each round runs whatever tasks have come due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The short real sleep gives work on other threads time to post its results to the
                // main looper before the next round runs them.
                Thread.sleep(10);
            }
            show(screen, n);
            ViewPager guide = screen.findViewById(R.id.vp_guide);
            if (guide != null) {
                // The user swipes to the guide's last page and taps its try button.
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                // Runs the tasks that the page change posted, so the last page's views exist
                // before find searches for them.
                shadowOf(Looper.getMainLooper()).idle();
                // find returns only a view that is shown, so a hidden view with the same id is
                // passed over. If no such view is shown, find returns null and performClick
                // throws.
                find(screen.getWindow().getDecorView(), R.id.tv_try).performClick();
            }
            // Each getNextStartedActivity call takes the next intent that this activity started,
            // in the order it started them.
            intent = shadowOf(screen).getNextStartedActivity();
            // An intent without a component cannot be built by class name, so it is reported and
            // the next one is taken. When none are left, intent is null and the outer loop ends.
            while (intent != null && intent.getComponent() == null) {
                System.out.println("  (opens outside the app: " + intent.getAction() + ")");
                intent = shadowOf(screen).getNextStartedActivity();
            }
        }
    }

    /**
     * Depth-first search in child order that returns the first match. A view whose id matches but
     * is not shown still has its children searched.
     */
    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Texts are collected before drawing. For screen 3 of an activity class named Main, the file
     * is target/start-3-Main.png.
     */
    private static void show(Activity screen, int n) throws Exception {
        View decor = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        File png = new File("target/start-" + n + "-" + screen.getClass().getSimpleName() + ".png");
        // The bitmap takes the decor's laid-out size. createBitmap throws if either side is 0, so
        // the screen must already have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target/ must already exist.
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + n + ": " + screen.getClass().getSimpleName() + " (" + png + ")");
        System.out.println("  texts:" + texts);
    }

    /**
     * A TextView is kept only if it is shown, not empty, and at least partly visible on screen; a
     * view reading OK adds " [OK]". Groups are always searched, whatever their own state.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
