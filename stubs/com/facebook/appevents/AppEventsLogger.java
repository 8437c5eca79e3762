// Stand-in for Facebook app events, which cannot be had here: activation and events are accepted
// and dropped.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Nothing is sent, unlike the real logger.
     */
    public void logEvent(String eventName, double valueToSum) {
    }
}
