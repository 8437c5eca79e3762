/*
 * Keeps at most one call popup on screen as a system overlay window. showFloatingWindow creates
 * and adds the view the first time and only rebinds its data on later calls; hideFloatingWindow
 * removes it and clears the reference so the next show adds a fresh view. The window manager and
 * layout parameters stay cached in static fields after first use, so the window type and position
 * come from the first show.
 */
package app.quasavel.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class FloatingWindowManager {

    /**
     * 用于展示悬浮窗的控件实例
     */
    private static CallPopupView floatingView;
    /**
     * 定义浮动窗口布局参数
     */
    private static LayoutParams layoutParams;

    private static WindowManager mWindowManager;

    public static void showFloatingWindow(Context context, Drawable drawable, String name, String area, String number, String operation, String recentLog, int backgroundRes, boolean displaySpam) {
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (floatingView == null) {
            floatingView = new CallPopupView(context);
            if (layoutParams == null) {
                layoutParams = new LayoutParams();
                // The window type follows overlay permission when the parameters are first built:
                // with it the view goes in as TYPE_SYSTEM_ERROR, without it as TYPE_TOAST, and
                // this is not rechecked while layoutParams stays set.
                if (DeviceUtil.isCustomRom()) {
                    if (DeviceUtil.hasOverlayPermission(context)) {
                        layoutParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
                    } else {
                        layoutParams.type = LayoutParams.TYPE_TOAST;
                    }
                } else {
                    if (canDrawOverlays(context)) {
                        layoutParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
                    } else {
                        layoutParams.type = LayoutParams.TYPE_TOAST;
                    }
                }
                layoutParams.format = PixelFormat.RGBA_8888;
                // Not focusable and not touch-modal, so key input stays with the app behind and
                // touches outside the popup pass through.
                layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | LayoutParams.FLAG_NOT_FOCUSABLE;
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.width = CallPopupView.viewWidth;
                layoutParams.height = CallPopupView.viewHeight;
                // Centres the popup horizontally and puts its bottom edge at mid-screen; a
                // 1080x1920 screen with a 600x300 view gives x = 240, y = 660.
                layoutParams.x = screenWidth / 2 - CallPopupView.viewWidth / 2;
                layoutParams.y = screenHeight / 2 - CallPopupView.viewHeight;
            }
            floatingView.setParams(layoutParams);
            floatingView.bind(context, drawable, name, area, number, operation, recentLog, backgroundRes, displaySpam);
            try {
                // One event is logged before the add and another if it throws; on failure
                // floatingView stays set, so later shows only rebind until hideFloatingWindow
                // runs.
                FirebaseEventTracker.getInstance(context).logEvent("添加来电悬浮窗000", "异常");
                windowManager.addView(floatingView, layoutParams);

            } catch (Exception e) {
                e.printStackTrace();
                FirebaseEventTracker.getInstance(context).logEvent("添加来电悬浮窗111", "异常");
            }
        } else {
            floatingView.bind(context, drawable, name, area, number, operation, recentLog, backgroundRes, displaySpam);
        }
    }

    public static boolean canDrawOverlays(Context context) {
        boolean isCanDrawOverlays = false;
        if (DeviceUtil.isCustomRom()) {
            isCanDrawOverlays = DeviceUtil.hasOverlayPermission(context);
        } else {
            // Custom ROMs use their own check; otherwise the system setting is read only from
            // Android 7.0, and every older version reports true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0以上(含7.0)检查悬浮窗权限
                isCanDrawOverlays = Settings.canDrawOverlays(context);
            } else {
                isCanDrawOverlays = true;
            }
        }
        return isCanDrawOverlays;
    }


    /**
     * 将悬浮窗从屏幕上移除。
     *
     * @param context
     *            必须为应用程序的Context.
     */
    public static void hideFloatingWindow(Context context) {
        if (floatingView != null) {
            WindowManager windowManager = getWindowManager(context);
            try {
                FirebaseEventTracker.getInstance(context).logEvent("移除来电悬浮窗000", "异常");
                windowManager.removeView(floatingView);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseEventTracker.getInstance(context).logEvent("移除来电悬浮窗111", "异常");
            }
            // Cleared even when removal throws, so the next show builds and adds a new view.
            floatingView = null;
        }
    }

    /**
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     *
     * @param context
     *            必须为应用程序的Context.
     * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
     */
    private static WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            // The first caller's context supplies the service for every later call.
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

}
