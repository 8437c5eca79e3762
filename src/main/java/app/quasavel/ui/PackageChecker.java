/*
 * Checks whether an app with the given package name is installed by asking the package manager for
 * its info. An unknown package raises NameNotFoundException, which is turned into false.
 */
package app.quasavel.ui;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageChecker {
    // check if the package-name is installed on the device
    public static boolean isPackageInstalled(Context context, String packagename) {
        try {
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
