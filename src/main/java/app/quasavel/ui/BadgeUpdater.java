/*
 * Finds the app's launcher activity and broadcasts the count with its package and class name, so
 * the launcher can match the icon. With no launch intent, nothing is sent.
 */
package app.quasavel.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Shows a count on the app's launcher icon through the badge broadcast that launchers listen to;
 * 0 clears it.
 */
public class BadgeUpdater {

    public static void updateBadge(Context context, int count) {
        // null when the package has no launcher entry.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch != null ? launch.getComponent() : null;
        if (component == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
