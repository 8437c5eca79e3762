/*
 * Keeps one process-wide Context in a static field. getContext returns null until init has run.
 */
package app.quasavel.ui;

import android.content.Context;

/**
 * The application context, set by the Application at start, for code that has no context of its
 * own.
 */
public class AppContextHolder {
    private static Context context;

    public static void init(Context context) {
        // Stores the application context, so an Activity passed in is not kept alive.
        AppContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
