/*
 * Shows a full-screen lock page over the keyguard with two ViewPager pages: a left page and a
 * center unlock page. onCreate sets window flags before setContentView, starts an asynchronous
 * background-image load, builds the pager and requests an ad. onResume always returns the pager to
 * the center page. Swiping to the left page (position 0) counts as unlocking and finishes the
 * activity. Background loads are tracked in a lazily created CompositeSubscription that onDestroy
 * unsubscribes, and the back key is consumed.
 */
package com.lantevel.quasavel.ui.activity.lockactivity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.stools.bluecallblocker.R;

import rx.functions.Action1;
import app.quasavel.ui.AdManager;
import app.common.BackInterceptable;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import rx.subscriptions.CompositeSubscription;
import app.quasavel.ui.FileUtils;
import app.quasavel.ui.FirebaseEventTracker;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.Glide;
import app.quasavel.ui.LockScreenCenterView;
import app.quasavel.ui.LockScreenLeftView;
import app.quasavel.ui.NetworkModule;
import rx.Observable;
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.SettingsHelper;
import rx.Subscriber;
import rx.Subscription;
import app.quasavel.ui.ThemedActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScreenLockActivity extends ThemedActivity implements ViewPager.OnPageChangeListener,BackInterceptable {

    private ViewPager viewPager;
    private LockScreenLeftView screenPage;
    private LockScreenCenterView unlockPage;
    /**
     * Page order matters. Index 0 is the left page, whose selection finishes the activity; index 1
     * is the center page shown on resume.
     */
    private List<View> pageViews = new ArrayList<>();
    private CompositeSubscription subscriptions;
    private LinearLayout backgroundLayout;
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // Returning POSITION_NONE makes the pager treat every page as changed on
        // notifyDataSetChanged and recreate it, instead of keeping the existing view.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // Pages are prebuilt views, so the page object returned is the view itself. That is why
        // isViewFromObject compares by identity and destroyItem casts the object back to View.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseEventTracker.getInstance(this).logEvent("锁屏界面", "显示");
        FirebaseEventTracker.getInstance(this).logEvent("自定义真活跃", "锁屏界面");
        // requestWindowFeature must run before setContentView, which is why all window setup comes
        // before the layout is set below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_DISMISS_KEYGUARD lets this window appear in place of a non-secure keyguard and
        // dismisses that keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Lay out behind a transparent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw beneath the status bar while
            // keeping insets steady as the bars show or hide.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            // From Lollipop the status bar is colored transparent directly. On KitKat the
            // translucent-status flag is set again after being cleared above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        setContentView(R.layout.activity_screen_lock);
        loadBackground();

        initViewPager();
        // Skips the ad request when the activity is already finishing.
        if (!isFinishing()) {

            AdManager.getInstance(this).showAd(3);
        }
    }

    /**
     * Builds the drawable inside the Observable and applies it on the subscriber side. If any
     * exception occurs, it is printed and the subscriber gets neither onNext nor onCompleted, so
     * the background simply stays as the layout defines it.
     */
    private void loadBackground() {
        backgroundLayout = (LinearLayout) findViewById(R.id.ff_lock);
        addSubscription(
                Observable.create(new Observable.OnSubscribe<Drawable>() {


                            @Override
                            public void call(Subscriber<? super Drawable> subscriber) {
                                try {
                                    // Prefer the downloaded theme file, fall back to the remote image
                                    String fileName = NetworkModule.server("https://cdn.example/screentheme/") + SettingsHelper.getLockScreenBgUrl(ScreenLockActivity.this);
                                    File file = new File(FileUtils.getFilePath(ScreenLockActivity.this, SettingsHelper.getLockScreenBgUrl(ScreenLockActivity.this)));
                                    // The local file is used only when it exists and is non-empty.
                                    // A zero-length file still falls through to the remote address
                                    // built from the same setting.
                                    if (file != null && file.exists() && file.length() > 0) {
                                        fileName = FileUtils.getFilePath(ScreenLockActivity.this, SettingsHelper.getLockScreenBgUrl(ScreenLockActivity.this));
                                    }
                                    // Integer.MIN_VALUE for both sizes is Glide's original-size
                                    // value, so the image is decoded at full size. get() blocks
                                    // the calling thread until the drawable is ready or the load
                                    // fails.
                                    GlideDrawable imageDrawable = Glide.with(ScreenLockActivity.this)
                                            .load(fileName)
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                            .get();
                                    subscriber.onNext(imageDrawable);
                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }

                        })
                        .compose(ResponseTransformers.<Drawable>ioToMain())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object item) {
                                applyBackground((Drawable) item);
                            }

                            public void applyBackground(Drawable drawable) {
                                // A null drawable leaves the current background untouched.
                                if (drawable != null) {
                                    setBgForDiffVersion(drawable);
                                }
                            }
                        })
        );
    }

    /**
     * setBackground exists only from API 16 onward; older versions use setBackgroundDrawable.
     */
    private void setBgForDiffVersion(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            backgroundLayout.setBackground(drawable);
        } else {
            backgroundLayout.setBackgroundDrawable(drawable);
        }
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vp);

        screenPage = new LockScreenLeftView(this, viewPager);
        unlockPage = new LockScreenCenterView(this, viewPager);
        // A limit of 2 keeps both pages attached, so neither is destroyed and rebuilt while
        // swiping between them.
        viewPager.setOffscreenPageLimit(2);
        pageViews.add(screenPage);
        pageViews.add(unlockPage);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume returns to the center page, so the user never lands on the left page that
        // unlocks.
        viewPager.setCurrentItem(1);
        unlockPage.showAd();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reaching page 0 is treated as the unlock gesture: an event is logged and the activity
        // finishes.
        if (position == 0) {
            FirebaseEventTracker.getInstance(this).logEvent("锁屏界面", "解锁");
            finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Created lazily, and created again after clearSubscriptions. This matters because an
     * unsubscribed CompositeSubscription immediately unsubscribes anything added to it later.
     */
    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * The guard makes repeated calls no-ops. Nulling the field lets a later addSubscription start
     * a fresh container.
     */
    protected void clearSubscriptions() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {

            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearSubscriptions();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed on the lock screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Every key other than back goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports false to BackInterceptable callers; back presses are still consumed by onKeyDown
     * above.
     */
    @Override
    public boolean isInterceptBack() {
        return false;
    }
}
