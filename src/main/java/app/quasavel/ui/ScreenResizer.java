/*
 * Keeps an activity's content view sized to the area the soft keyboard leaves visible. A global
 * layout listener records the content height at the first layout. Whenever the visible window
 * height changes, it sets the content view's height to the visible area if the hidden part exceeds
 * a quarter of the root height. Otherwise it restores the first-layout height.
 */
package app.quasavel.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class ScreenResizer {
    private View contentView;
    private int previousHeight;
    private boolean firstLayout = true;
    private int fullHeight; // the value which is measured when first layout
    private FrameLayout.LayoutParams contentLayoutParams;
    private int statusBarHeight;

    /**
     * The instance stays reachable through the listener it registers, so callers keep no
     * reference. It must run after setContentView, because it reads the content frame's first
     * child.
     */
    public static void assist(Activity activity) {
        new ScreenResizer(activity);
    }

    private ScreenResizer(Activity activity) {
        // find status bar height
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);

        // This child's layout params must be FrameLayout.LayoutParams, since they are cast below.
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    // get the full height
                    ScreenResizer.this.fullHeight = contentView.getHeight();
                    firstLayout = false;
                }
                adjustContentHeight();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        int displayHeight = computeVisibleHeight();
        // previousHeight starts at 0, so the first layout always adjusts. The requestLayout below
        // triggers another global layout, which stops here because the visible height is
        // unchanged.
        if (displayHeight != previousHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDifference = rootViewHeight - displayHeight;
            // With a root of 1920 and a visible height of 1000, the difference is 920, which
            // exceeds 480. The content then gets 1000 pixels, plus the status bar height on KitKat
            // and later.
            if (heightDifference > (rootViewHeight / 4)) {
                // keyboard is showed
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    contentLayoutParams.height = rootViewHeight - heightDifference + statusBarHeight;
                else
                    contentLayoutParams.height = rootViewHeight - heightDifference;
            } else {
                // keyboard is hidden
                contentLayoutParams.height = fullHeight;
            }
            contentView.requestLayout();
            previousHeight = displayHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
