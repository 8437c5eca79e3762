/*
 * Sends numeric app events to the Facebook SDK through one lazily built AppEventsLogger held by a
 * shared instance.
 */
package app.quasavel.ui;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

/**
 * Facebook实现的统计接口
 */
public class FacebookEventTracker extends EventLogger {
    private static FacebookEventTracker instance;
    private AppEventsLogger logger;
    private Context mContext;

    public FacebookEventTracker(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Not synchronized; the context of the first call is kept for the logger and later contexts
     * are ignored.
     */
    public static FacebookEventTracker getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookEventTracker(context);
        }
        return instance;
    }

    /**
     * A failed creation is swallowed and logger stays null, so the next call tries again.
     */
    private AppEventsLogger getLogger() {
        if (null == logger) {
            try {
                logger = AppEventsLogger.newLogger(mContext);
            } catch (Exception ignore) {
            }
        }
        return logger;
    }

    @Override
    public void logEvent(String event, double value) {
        // Dropped while no logger could be made.
        if (getLogger() != null) {
            logger.logEvent(event, value);
        }
    }


}
