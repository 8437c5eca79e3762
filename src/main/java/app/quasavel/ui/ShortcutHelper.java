/*
 * Builds a pinned home-screen shortcut through the support-library compat classes.
 */
package app.quasavel.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.lantevel.quasavel.ui.activity.SplashActivity;
import com.stools.bluecallblocker.R;

/**
 * Puts the app's launcher shortcut on the home screen.
 */
public class ShortcutHelper {

    /**
     * Asks the launcher to pin a shortcut that opens the app as its launcher icon does.
     */
    public static void createShortcut(Activity activity) {
        // A shortcut intent needs an action, so ACTION_MAIN is set on the explicit SplashActivity
        // intent.
        Intent launch = new Intent(activity, SplashActivity.class).setAction(Intent.ACTION_MAIN);
        // The id "launcher" is fixed, so every call requests the same shortcut.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(activity, "launcher")
                .setShortLabel(activity.getString(R.string.app_name))
                .setIcon(IconCompat.createWithResource(activity, R.mipmap.block))
                .setIntent(launch)
                .build();
        // The boolean result is dropped and no callback is given, so the caller isn't told whether
        // the launcher accepted the shortcut.
        ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null);
    }
}
