/*
 * Keeps one full-screen overlay view on the window manager as static state. On first use, show
 * picks a window type from the overlay permission, creates the view on the application context and
 * adds it. It then makes the view visible and can jump to its second page. hide makes the view
 * gone and removes it, clearing the static field so the next show rebuilds it.
 */
package app.quasavel.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 全屏悬浮窗的管理
 */

public class OverlayManager {

    private static final String TAG = OverlayManager.class.getSimpleName();

    /**
     * Single shared overlay. Non-null means it was added and has not yet been removed by hide().
     */
    private static LockScreenFrameLayout overlayView;

    /**
     * Chosen when the overlay is first created and kept until hide() or a failed add clears the
     * view and a later show() builds a new one.
     */
    private static int windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

    /**
     * 显示悬浮窗，首次显示时创建并添加到窗口
     */
    public static void show(Context context, boolean showSecondPage) {
        // Type selection and creation run only when no overlay exists; a later show with one
        // present reuses it and its window type.
        if (overlayView == null) {
            // 有悬浮窗权限时使用 TYPE_SYSTEM_ALERT，否则退回 TYPE_TOAST
            if (DeviceUtil.isCustomRom()) {
                if (DeviceUtil.hasOverlayPermission(context)) {
                    windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                } else {
                    windowType = WindowManager.LayoutParams.TYPE_TOAST;
                }
            } else {
                // On a non-custom ROM canShowOverlay decides. From Android N it asks
                // Settings.canDrawOverlays; below N it returns true, so TYPE_SYSTEM_ALERT is used.
                if (canShowOverlay(context)) {
                    windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                } else {
                    windowType = WindowManager.LayoutParams.TYPE_TOAST;
                }
            }
            // The application context keeps the long-lived static view from holding the caller,
            // such as an activity; the window manager still comes from the caller's context.
            createOverlay(context.getApplicationContext());
            addOverlayToWindow(context);
        }
        // Checked again because a failed addView sets overlayView back to null, in which case
        // nothing is shown.
        if (overlayView != null) {
            if (showSecondPage) {
                // Index 1 is the second page; with showSecondPage false the pager stays where it
                // was.
                overlayView.getScreenViewpager().setCurrentItem(1);
            }
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏悬浮窗并从窗口移除
     */
    public static void hide(Context mContext) {
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // If removeView throws, overlayView stays set, so the next show skips creation and
            // only sets the view visible.
            try {
                windowManager.removeView(overlayView);
                overlayView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void createOverlay(Context context) {
        if (overlayView == null) {
            overlayView = new LockScreenFrameLayout(context);
            //隐藏状态栏和导航栏
            overlayView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
            );
        }
    }

    private static void addOverlayToWindow(Context context) {
        if (overlayView != null) {
            // The window covers the full size in both directions with a transparent format. The
            // flags dismiss the keyguard, lay out over the whole screen, report outside touches
            // and dim what lies behind.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    windowType,
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    PixelFormat.TRANSPARENT
            );
            layoutParams.gravity = Gravity.CENTER;
            // Portrait is requested for the overlay whatever the device's current orientation.
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            try {
                windowManager.addView(overlayView, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
                // Never added, so the next show() builds and adds it again.
                overlayView = null;
            }
        }
    }

    public static boolean canShowOverlay(Context context) {
        // On a custom ROM this gives the same answer as show's own custom-ROM branch.
        if (DeviceUtil.isCustomRom()) {
            return DeviceUtil.hasOverlayPermission(context);
        }
        // Settings.canDrawOverlays is consulted only from N up; below N the method returns true
        // without any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

}
