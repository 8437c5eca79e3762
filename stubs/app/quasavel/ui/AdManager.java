// Stand-in for the ad SDK, which cannot be had here: no ad is ever loaded or shown, listeners are
// never called back with an ad and the splash ad is never ready. Its remote config answers the
// caller's default unless a run or test has set the key with setConfig, as the remote side would.
package app.quasavel.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdManager {
    /**
     * Trackers the SDK reports its events to; the Application sets them at start.
     */
    public static EventLogger facebookTracker;
    public static ParamEventLogger firebaseTracker;
    /**
     * Load timeouts per slot, set by the Application at start.
     */
    public static int[] adTimeouts;

    private static final Map<String, String> remoteConfig = new ConcurrentHashMap<>();
    private static AdManager instance;

    private AdListener adListener;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Sets a remote config value as the remote side would; a null value removes the key. Used only
     * by runs and tests.
     */
    public static void setConfig(String key, String value) {
        if (value == null) {
            remoteConfig.remove(key);
        } else {
            remoteConfig.put(key, value);
        }
    }

    /**
     * The remote config value of key, or defaultValue while the key is not set.
     */
    public String getString(String key, String defaultValue) {
        String value = remoteConfig.get(key);
        return value != null ? value : defaultValue;
    }

    public void init() {
    }

    public void loadAds() {
    }

    /**
     * Tells the SDK which screen or call state the next ads are for.
     */
    public void setCategory(int category) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public boolean isSplashAdReady() {
        return false;
    }

    /**
     * No splash ad is ever ready, so there is no view.
     */
    public View getSplashAdView() {
        return null;
    }

    /**
     * Kept, but never called back: no ad loads.
     */
    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void prepareAd(int slot) {
    }

    /**
     * Would add the slot's ad view to container; with no ad loaded the container stays as it is.
     */
    public void show(int slot, FrameLayout container, FrameLayout.LayoutParams params) {
    }

    /**
     * Would show the slot's full-screen ad; none is loaded.
     */
    public void showAd(int slot) {
    }
}
