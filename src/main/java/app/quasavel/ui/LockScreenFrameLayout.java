/*
 * Root view of the lock-screen overlay, holding a ScreenViewpager and a background layout. On
 * construction it logs display events, listens to page changes and may preload an ad. Each time it
 * becomes visible, it hides the system bars, loads the theme background through an Rx subscription
 * and may show the centre view's ad. Selecting page 0 hides the overlay, and in preview mode the
 * back key removes the view from the WindowManager. Subscriptions collected in a
 * CompositeSubscription are dropped on detach.
 */
package app.quasavel.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.facebook.FacebookSdk;
import com.lantevel.quasavel.ui.activity.lockactivity.view.ScreenViewpager;
import com.stools.bluecallblocker.R;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
public class LockScreenFrameLayout extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ScreenViewpager viewPager;
    private LinearLayout backgroundLayout;

    private Context mContext;
    private boolean preview;
    private CompositeSubscription subscriptions;

    public LockScreenFrameLayout(Context context) {
        super(context);

        FirebaseEventTracker.getInstance(context).logEvent("锁屏界面", "显示");
        FirebaseEventTracker.getInstance(context).logEvent("自定义真活跃","锁屏界面");
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.screen_lock_frame_layout, this);
        viewPager = (ScreenViewpager) findViewById(R.id.screen_view_pager);
        viewPager.addOnPageChangeListener(this);
        // Ads are preloaded only when the remote "lock_screen_ad_enable" value is "1"; the default
        // "0" leaves preloading off.
        if ("1".equals(AdManager.getInstance(FacebookSdk.getApplicationContext()).getString("lock_screen_ad_enable", "0")) && mContext != null) {
            AdManager.getInstance(mContext).prepareAd(3);
        }
    }

    // Loads the theme background from the local file if present, else from the remote URL
    private void setBackGround(final Context context) {
        backgroundLayout = (LinearLayout) findViewById(R.id.ff_lock);
        addSubscription(
                Observable.create(new Observable.OnSubscribe<Drawable>() {
                    @Override
                    public void call(Subscriber<? super Drawable> subscriber) {
                        try {
                            // The stored background name feeds both the remote URL and the local
                            // file path. A name such as S_5_bg.jpg, set by ScreenStateReceiver,
                            // loads from disk once that file exists with content, and from the
                            // remote URL otherwise.
                            String remoteUrl = NetworkModule.server("https://themes.example/screentheme/") + SettingsHelper.getLockScreenBgUrl(context);
                            File file = new File(FileUtils.getFilePath(context, SettingsHelper.getLockScreenBgUrl(context)));
                            String bgUrl = file != null && file.exists() && file.length() > 0
                                    ? FileUtils.getFilePath(context, SettingsHelper.getLockScreenBgUrl(context))
                                    : remoteUrl;
                            // get() blocks until Glide finishes. Integer.MIN_VALUE is Glide's
                            // original-size value, so the image keeps its own dimensions.
                            GlideDrawable glideDrawable = Glide.with(context).load(bgUrl)
                                    .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            subscriber.onNext(glideDrawable);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            // On failure neither onNext nor onError is sent, so the subscriber
                            // receives nothing and the background stays as it was.
                            e.printStackTrace();
                        }
                    }
                })
                        .compose(ResponseTransformers.<Drawable>ioToMain())
                        .subscribe(new Action1<Drawable>() {
                            @Override
                            public void call(Drawable drawable) {
                                if (drawable != null) {
                                    setBgForDiffVersion(drawable);
                                }
                            }
                        })
        );
    }

    protected void addSubscription(Subscription subscription) {
        // The container is created lazily, so the first subscription after clearSubscriptions gets
        // a fresh one.
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(subscription);
    }

    protected void clearSubscriptions() {
        if (this.subscriptions != null && !this.subscriptions.isUnsubscribed()) {
            this.subscriptions.unsubscribe();
            // Nulling the field matters because an unsubscribed CompositeSubscription unsubscribes
            // anything added to it later at once.
            this.subscriptions = null;
        }
    }

    private void setBgForDiffVersion(Drawable drawable) {
        // setBackground exists from API 16; older versions need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            backgroundLayout.setBackground(drawable);
        } else {
            backgroundLayout.setBackgroundDrawable(drawable);
        }
    }

    public void setPreview(boolean preview) {
        // Preview mode is what lets the back key dismiss the view.
        this.preview = preview;
    }

    public ScreenViewpager getScreenViewpager() {
        return viewPager;
    }

    public void dismiss() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        try {
            // The view is hidden first. removeViewImmediate throws if the view is not in the
            // WindowManager; that exception is caught and printed.
            setVisibility(GONE);
            windowManager.removeViewImmediate(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatched = true;
        // In preview, only the release of the back key is consumed, and it dismisses the view. The
        // press and every other key go to super as usual.
        if (preview && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
        } else {
            dispatched = super.dispatchKeyEvent(event);
        }
        return dispatched;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // Hides the navigation and status bars each time the view is shown.
            this.setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE);
            if (mContext != null) {
                // Each show starts a new background load, so a theme change made while the view
                // was hidden appears on the next show.
                setBackGround(mContext);
            }
            if ("1".equals(AdManager.getInstance(FacebookSdk.getApplicationContext()).getString("lock_screen_ad_enable", "0"))) {
                viewPager.getCenterView().showAd();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 works as the unlock page: selecting it hides the overlay.
        if (position == 0) {
            OverlayManager.hide(mContext);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribing here stops a pending background load from touching the view after it
        // leaves the window.
        clearSubscriptions();
    }
}
