/*
 * Decides whether this app may draw overlay windows by asking AppOpsManager, with the check chosen
 * by Android version: API 23 and later use the public string op, while 19 to 22 call the integer
 * checkOp through reflection with op code 24.
 */
package app.quasavel.ui;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * Overlay permission on ROMs that keep it in their own app-ops setting instead of the system one.
 */
public class DeviceUtil {
    /**
     * The app-ops code of SYSTEM_ALERT_WINDOW, for versions without the public name.
     */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    /**
     * True on a ROM whose overlay permission must be read from app ops (MIUI).
     */
    public static boolean isCustomRom() {
        return MiuiChecker.isMiui();
    }

    /**
     * Whether app ops allow this app's overlay windows. Before 4.4 there are no app ops, so it is
     * allowed.
     */
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // checkOpNoThrow returns the mode instead of throwing; anything but MODE_ALLOWED,
            // MODE_DEFAULT included, counts as no permission.
            return manager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(),
                    context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        }
        try {
            // The int-code overload is not public in the SDK, so it is looked up at run time.
            Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            return (Integer) checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Process.myUid(),
                    context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
