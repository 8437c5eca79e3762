// Stand-in for the Facebook SDK, which cannot be had here: it only keeps the application context
// that the app reads back as a process-wide context. Nothing is sent anywhere.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * Null before sdkInitialize; the real SDK throws instead.
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
