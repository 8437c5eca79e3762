// Stand-in for Firebase Analytics, which cannot be had here: events are accepted and dropped.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Nothing is logged, unlike the real FirebaseAnalytics.
     */
    public void logEvent(String name, Bundle params) {
    }
}
