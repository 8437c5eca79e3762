/*
 * At process start, registers a lifecycle listener that tracks whether any activity is resumed.
 * The other public static flags are plain fields that other code reads and writes, with no
 * locking.
 */
package app.quasavel.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Application base holding the process-wide flags that screens, receivers and services share.
 */
public class AppFlags extends Application {

    /**
     * Set when the user picks a lock-screen theme, so the next screen-off keeps it instead of
     * rotating to a random one; the screen receiver clears it.
     */
    public static boolean skipNextScreenThemeUpdate = false;

    /**
     * True while the recordings screen is shown, so a saved recording is announced to it.
     */
    public static boolean recorderVisible = false;

    /**
     * When true, a missed call does not raise the missed-call badge.
     */
    public static boolean skipMissedCallBadge = false;

    /**
     * Whether a finished recording is saved; re-enabled for every new call.
     */
    public static boolean saveRecords = true;

    /**
     * True while an activity of the app is resumed.
     */
    public static boolean isAppInForeground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Only resume and pause matter, so the other callbacks are left empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                isAppInForeground = true;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // When one activity replaces another, the old one's pause comes before the new
                // one's resume, so the flag ends true. It stays false only when no activity
                // resumes after a pause.
                isAppInForeground = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
