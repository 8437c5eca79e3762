/*
 * Wraps android.util.Log so that debug and info output checks one static flag before writing.
 */
package app.quasavel.ui;

import android.util.Log;

/**
 * Debug logging that can be switched off as a whole: the Application clears debugEnabled in
 * the main process, after which nothing is written.
 */
public class Logger {
    public static boolean debugEnabled = true;

    public static void d(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    /**
     * Another name for d, gated by the same flag.
     */
    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }
}
