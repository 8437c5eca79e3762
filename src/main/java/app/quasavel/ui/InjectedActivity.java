/*
 * Fixes the order of a screen's setup in onCreate and gives subclasses shared services. These are
 * the default preferences, a lazily built ActivityComponent, and a subscription container emptied
 * in onDestroy. It also offers helpers for ads, screen state and the overlay permission.
 * Subclasses supply the layout id, the injection step and initData.
 */
package app.quasavel.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lantevel.quasavel.QuasaVelApplication;

import app.common.SwipeBackSupport;
import butterknife.ButterKnife;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the injected screens: injectComponents, then the layout of getLayoutId with its views
 * bound, then initData.
 */
public abstract class InjectedActivity extends BaseActivity implements SwipeBackSupport {

    /**
     * The app's default shared preferences.
     */
    protected SharedPreferences preferences;

    /**
     * Null until the first add and again after each clear.
     */
    private CompositeSubscription subscriptions;

    private ActivityComponent activityComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Preferences are loaded first so injectComponents can already read them. Injection comes
        // before setContentView and binding, so injected fields are ready when initData runs.
        injectComponents();
        setContentView(getLayoutId());
        // Binding needs the views that setContentView has just inflated.
        ButterKnife.bind(this);
        initData(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void injectComponents();

    public abstract void initData(Bundle savedInstanceState);

    public ActivityComponent getActivityComponent() {
        // Built on first request and kept for the activity's life; the application must be a
        // QuasaVelApplication or the cast throws ClassCastException.
        if (activityComponent == null) {
            activityComponent = ActivityComponent.builder()
                    .appComponent(((QuasaVelApplication) getApplication()).getComponent())
                    .pagerModule(new PagerModule(this))
                    .build();
        }
        return activityComponent;
    }

    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * Unsubscribes everything added so far; later adds start a fresh container.
     */
    public void clearSubscriptions() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing here stops pending work from delivering to a destroyed screen.
        clearSubscriptions();
    }

    /**
     * Screens without a toolbar of their own return false.
     */
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Shows the ad of the given slot in container, centred.
     */
    public void showFlipLayout(FrameLayout container, int slot, String name, int height) {
        AdManager.getInstance(this).prepareAd(slot);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Whatever the container held before is removed before the ad is shown in it.
        container.removeAllViews();
        AdManager.getInstance(this).show(slot, container, params);
    }

    public boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A missing PowerManager counts as screen off; isInteractive is true while the device is
        // awake for the user.
        return powerManager != null && powerManager.isInteractive();
    }

    /**
     * Opens the system screen that grants drawing over other apps when the app may not yet; the
     * caller-ID pop-up and the recorder button need it.
     */
    public void checkOverlayPermission() {
        // Below Android M the permission is granted at install, so no check is made there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())));
        }
    }
}
