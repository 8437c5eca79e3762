/*
 * Centre page of the lock screen: it inflates its layout, wires clicks for the close, call and
 * settings icons, runs a shimmer only while visible, and can show an ad with a flip animation.
 * Closing takes two steps: the close icon toggles a confirmation text, and tapping that text turns
 * the lock-screen switch off and hides the overlay. The call and settings buttons start activities
 * and then move the given pager to page 0.
 */
package app.quasavel.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.lantevel.quasavel.ui.activity.MainActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.lantevel.quasavel.ui.activity.theme.ThemeSelectActivity;
import com.stools.bluecallblocker.R;

public class LockScreenCenterView extends FrameLayout implements View.OnClickListener {

    private FlipAnimation rotateAnimation;

    private ImageView closeIcon;
    private ImageView callIcon;
    private ImageView settingIcon;
    private ShimmerFrameLayout shimmerLayout;

    private TextView closeLockText;

    private LinearLayout cancelCloseLayout;
    /**
     * Field initializers run after super(context), so getContext() here already returns the
     * constructor's context.
     */
    private Context mContext = getContext();
    private ViewPager viewPager;
    private FrameLayout.LayoutParams adLayoutParams;
    private FrameLayout adContainer;

    public LockScreenCenterView(Context context, ViewPager viewPager) {
        super(context);
        this.viewPager = viewPager;
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // view.findViewById and findViewById search the same tree.
        View view = LayoutInflater.from(mContext).inflate(R.layout.screen_center_layout, this);
        closeIcon = (ImageView) view.findViewById(R.id.iv_close_lock_screen);
        closeLockText = (TextView) view.findViewById(R.id.tv_close_lock);
        shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.sfl);
        cancelCloseLayout = (LinearLayout) view.findViewById(R.id.ll_cancel_close);
        callIcon = (ImageView) view.findViewById(R.id.iv_call);
        settingIcon = (ImageView) view.findViewById(R.id.iv_setting);
        adContainer = (FrameLayout) view.findViewById(R.id.fl_ad_center);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners are set again on every attach. setOnClickListener replaces the previous
        // listener, so repeated attaches don't stack handlers.
        closeIcon.setOnClickListener(this);
        closeLockText.setOnClickListener(this);
        cancelCloseLayout.setOnClickListener(this);
        callIcon.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Stops the shimmer whenever the view or an ancestor is not visible, so it animates only
        // on screen.
        if (visibility == VISIBLE) {
            shimmerLayout.startShimmer();
        } else {
            shimmerLayout.stopShimmer();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel_close:
                closeLockText.setVisibility(GONE);
                break;
            case R.id.iv_close_lock_screen:
                // The first tap shows the confirmation text and a second tap hides it. The switch
                // itself changes only from tv_close_lock.
                if (closeLockText.getVisibility() == VISIBLE) {
                    closeLockText.setVisibility(GONE);
                } else {
                    closeLockText.setVisibility(VISIBLE);
                }
                break;
            case R.id.tv_close_lock:
                FirebaseEventTracker.getInstance(mContext).logEvent("锁屏界面", "关闭锁屏");
                // With the switch off, ScreenStateReceiver.showOverlay no longer shows the overlay
                // on later screen-off events.
                SettingsHelper.setSwitchOn(mContext, false);
                OverlayManager.hide(mContext);
                break;
            case R.id.iv_call:
                FirebaseEventTracker.getInstance(mContext).logEvent("锁屏界面", "跳转拨号界面");
                Intent callIntent = new Intent(mContext, MainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
                // Activity.
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                callIntent.putExtra("MULTI_ICON", 0);
                mContext.startActivity(callIntent);
                // If this pager is the one in LockScreenFrameLayout, moving to page 0 fires its
                // onPageSelected, which hides the overlay.
                viewPager.setCurrentItem(0);
                break;
            case R.id.iv_setting:
                FirebaseEventTracker.getInstance(mContext).logEvent("锁屏界面", "跳转设置界面");
                Intent settingIntent = new Intent(mContext, ThemeSelectActivity.class);
                settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                settingIntent.putExtra("LOCK_SCREEN_SET", "Select_Lock_Style");
                mContext.startActivity(settingIntent);
                viewPager.setCurrentItem(0);
                break;
        }
    }

    public void showAd() {
        loadAdInto(adContainer, 3);
    }

    private void loadAdInto(FrameLayout container, int adId) {
        AdManager.getInstance(FacebookSdk.getApplicationContext()).prepareAd(adId);
        // The layout params are built once and reused for every ad, centred in the container.
        if (adLayoutParams == null) {
            adLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            adLayoutParams.gravity = Gravity.CENTER;
        }

        try {
            AdManager.getInstance(FacebookSdk.getApplicationContext()).show(adId, container, adLayoutParams);
            // The centre comes from the container's current size: 600 by 400 pixels gives 300 and
            // 200. Before layout, both values are 0.
            float centerX = container.getWidth() / 2.0f;
            float centerY = container.getHeight() / 2.0f;
            rotateAnimation = new FlipAnimation(mContext, 180, 360,
                    centerX, centerY, 0.0f, true, false);
            rotateAnimation.setDuration(1500);
            container.startAnimation(rotateAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
