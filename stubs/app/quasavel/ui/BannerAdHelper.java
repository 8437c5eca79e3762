// Part of the stand-in for the ad SDK (see AdManager): no banner is loaded or shown.
package app.quasavel.ui;

import android.app.Activity;

public class BannerAdHelper {

    public static void showBanner(Activity activity) {
    }

    public static void loadBanner(Activity activity, boolean force, boolean fullWidth) {
    }
}
