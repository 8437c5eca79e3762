/*
 * Static helpers for phone-number checks, the default SMS role, screen width, VPN detection and
 * telling whether a home-screen app is in front. The last two read the application singleton
 * rather than a passed context, and getLauncherPackages supplies the list that
 * isLauncherForeground checks against.
 */
package app.quasavel.ui;

import android.app.ActivityManager;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Telephony;
import android.util.DisplayMetrics;

import com.lantevel.quasavel.QuasaVelApplication;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 手机工具类
 */
public class PhoneUtils {
    public static boolean isDigits(String str) {
        // The star allows zero digits, so an empty string counts as digits.
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    public static boolean isPhoneNumber(String number) {
        // Needs at least one character, all digits, spaces or hyphens: "555 12-34" passes, "+1
        // 555" fails on the plus sign.
        return Pattern.compile("^[0-9 -]+$").matcher(number).matches();
    }

    public static void requestDefaultSms(Context context) {
        String smsApp = null;
        final String myPackageName = context.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 判断版本是否在4.4以上
            smsApp = Telephony.Sms.getDefaultSmsPackage(context);
        }
        // Nothing happens below Android 4.4, when no default SMS app is set, or when this app
        // already holds the role.
        if (smsApp != null && !smsApp.equals(myPackageName)) {// 判断默认应用是不是本应用
            // From Android 10 the request comes from RoleManager; earlier versions use the
            // change-default intent, and both carry this package name.
            Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? context.getSystemService(RoleManager.class).createRequestRoleIntent(RoleManager.ROLE_SMS) : new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, myPackageName);
            context.startActivity(intent);
        }
    }

    public static int getWidthOffset(Context context, int viewWidth) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The screen width goes through DisplayUtils.pxToDp before viewWidth is subtracted, so
        // viewWidth must be in the same unit as that result.
        return DisplayUtils.pxToDp(context, dm.widthPixels) - viewWidth;
    }

    /**
     * The configured value, or defaultValue where nothing is configured; this build configures
     * nothing.
     */
    public static int getConfigValue(Context context, int defaultValue) {
        return defaultValue;
    }

    public static boolean isVpnActive() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    // Interfaces that are down or have no address are skipped; only one named tun0
                    // or ppp0 counts, and any Throwable yields false.
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断桌面是否处于前台
     *
     * @return true表示桌面处于最前面
     */
    public static boolean isLauncherForeground() {
        try {
            ActivityManager activityManager = (ActivityManager) QuasaVelApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            List<String> mLauncherPackageList = getLauncherPackages();
            if (mLauncherPackageList != null && mLauncherPackageList.size() > 0 && runningTaskInfos != null && runningTaskInfos.size() > 0) {
                // Only the top activity of the single most recent task is compared; a
                // SecurityException or an empty list yields false.
                return mLauncherPackageList.contains(runningTaskInfos.get(0).topActivity.getPackageName());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取系统桌面的包名
     *
     * @return 包名列表
     */
    public static List<String> getLauncherPackages() {
        List<String> launcherList = new ArrayList<>();
        try {
            PackageManager pkgManager = QuasaVelApplication.getInstance().getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // Collects the package of every activity answering the home intent; on an exception
            // the list built so far is returned, so the result is never null.
            List<ResolveInfo> resolveInfoList = pkgManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resolveInfoList) {
                launcherList.add(resolveInfo.activityInfo.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return launcherList;
    }

}
