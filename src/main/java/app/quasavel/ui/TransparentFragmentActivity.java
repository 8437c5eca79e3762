/*
 * Base activity that draws a transparent window with a transparent status bar and places the
 * fragment content frame a fixed distance from the top. onCreate sets the window flags before
 * setContentView and clears both backgrounds. It then sets the content frame's top margin from
 * R.dimen.dp_90, minus the status bar height when the layout extends under the bar.
 * isFullAdEnabled reads an ad setting.
 */
package app.quasavel.ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.stools.bluecallblocker.R;

public abstract class TransparentFragmentActivity extends BaseActivity implements AdSupport {
    private AppBarLayout mAppBarLayout;
    private int statusBarHeight;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On API 19 and above the layout is drawn behind the status bar. API 21 and above makes
        // the bar fully transparent through its colour, while 19 and 20 use the translucent flag
        // instead.
        if (Build.VERSION.SDK_INT >= 19) {
            final Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0x00000000);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        this.setContentView(R.layout.activity_fragment);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        final Drawable drawableBgTun = new ColorDrawable(0);
        getWindow().setBackgroundDrawable(drawableBgTun);
        getWindow().getDecorView().setBackgroundDrawable(null);

        //重置ContentFrame的位置
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        // The system status_bar_height dimension is looked up by name. If it is absent, the height
        // stays 0 and nothing is subtracted.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        if (Build.VERSION.SDK_INT >= 19) {
            // Here the layout starts under the status bar, so the bar's height is removed, e.g.
            // 270 px minus a 72 px bar gives a 198 px margin.
            params.topMargin = (int) (getResources().getDimension(R.dimen.dp_90) - statusBarHeight);
        } else {
            params.topMargin = (int) getResources().getDimension(R.dimen.dp_90);
        }
        frameLayout.setLayoutParams(params);
        frameLayout.requestLayout();
    }

    @Override
    public boolean isFullAdEnabled() {
        // Only the string "1" enables the full ad; a missing value defaults to "0", which leaves
        // it off.
        return "1".equals(AdManager.getInstance(getApplicationContext()).getString("quick_full_ad", "0"));
    }
}
