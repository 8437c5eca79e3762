/*
 * Adds and removes a single floating recorder view over other apps through the WindowManager. The
 * view, its layout params and the WindowManager are static. Showing while a view exists does
 * nothing, and hiding clears the view so the next show builds a new one with the listener then
 * given. Both calls log an analytics event before touching the window, and another one if the call
 * throws.
 */
package app.quasavel.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

public class RecordFloatWindow {

    /**
     * 录音悬浮窗的实例
     */
    private static RecorderFloatView floatView;

    /**
     * 用于控制录音悬浮窗的显示
     */
    private static WindowManager mWindowManager;

    /**
     * 录音悬浮窗的LayoutParams实例
     */
    private static WindowManager.LayoutParams layoutParams;

    public static void showFloatWindow(Context context,RecorderFloatView.RecorderClickListener listener) {
        WindowManager windowManager = getWindowManager(context);

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        if (floatView == null) {
            floatView = new RecorderFloatView(context, listener);
            // The layout params are built only once and reused for every later view. The screen
            // size and window type used are therefore those of the first show.
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams();

                if (FloatingWindowManager.canDrawOverlays(context)){
                    layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                }else{
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }

                layoutParams.format = PixelFormat.RGBA_8888;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.width = RecorderFloatView.viewWidth;
                layoutParams.height = RecorderFloatView.viewHeight;
                // This places the view 50 px in from the right edge and below the vertical middle.
                // Example: on a 1080x1920 screen with a 200x200 view, x is 1080-200-50 = 830 and y
                // is 960+400+30 = 1390.
                layoutParams.x = screenWidth - RecorderFloatView.viewWidth - 50;
                layoutParams.y = (screenHeight / 2) + RecorderFloatView.viewHeight * 2 + 30;
            }
            floatView.setParams(layoutParams);
            try{
                FirebaseEventTracker.getInstance(context).logEvent("添加录音悬浮窗000","异常");
                // If addView throws, floatView stays set. Later shows then skip adding until
                // hideFloatWindow clears it.
                windowManager.addView(floatView, layoutParams);
            }catch (Exception e){
                e.printStackTrace();
                FirebaseEventTracker.getInstance(context).logEvent("添加录音悬浮窗111","异常");
            }
        }
    }

    /**
     * 将录音悬浮窗从屏幕上移除。
     */
    public static void hideFloatWindow(Context context) {
        if (floatView != null) {
            WindowManager windowManager = getWindowManager(context);
            try{
                FirebaseEventTracker.getInstance(context).logEvent("移除录音悬浮窗000","异常");
                windowManager.removeView(floatView);
            }catch (Exception e){
                e.printStackTrace();
                FirebaseEventTracker.getInstance(context).logEvent("移除录音悬浮窗111","异常");
            }
            // floatView is cleared even when removeView throws, so a later show adds a fresh view.
            floatView = null;
        }
    }

    /**
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     */
    private static WindowManager getWindowManager(Context context) {
        // The WindowManager is taken from the first context passed in and reused on every later
        // call.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }
}
