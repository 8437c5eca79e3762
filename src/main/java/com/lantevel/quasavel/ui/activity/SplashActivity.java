/*
 * Shows the launch screen, optionally with a splash ad, then moves on to the user guide or the
 * main screen after a fixed delay. initData picks the layout: a ready ad is shown at once;
 * otherwise the plain layout shows, a listener waits for a type 14 ad, and a 5000 ms fallback
 * runs. One Handler carries every delayed step. showSplashAd clears it before posting its own 3000
 * ms delay, so at most one page change is pending. Each launch also syncs the blacklist when
 * flagged, creates a shortcut once and resets badge counts.
 */
package com.lantevel.quasavel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lantevel.quasavel.ui.activity.guideuser.GuideUsersActivity;
import com.stools.bluecallblocker.R;

import rx.functions.Action1;
import app.quasavel.ui.AdItem;
import app.quasavel.ui.AdListener;
import app.quasavel.ui.AdManager;
import app.quasavel.ui.InjectedActivity;
import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.FirebaseEventTracker;
import app.quasavel.ui.ResponseTransformers;
import app.quasavel.ui.BadgeUpdater;
import app.quasavel.ui.SettingsHelper;
import app.quasavel.ui.ShortcutHelper;
import app.quasavel.ui.SimCallHelper;

import javax.inject.Inject;

public class SplashActivity extends InjectedActivity {

    @BindView(R.id.fl_ad_splash)
    FrameLayout mFlAdSplash;
    @BindView(R.id.ll_splash)
    LinearLayout mLlSplashBottom;
    @BindView(R.id.ll_splash_normal)
    LinearLayout mLlSplashNormal;
    /**
     * Shared by the fallback delay and the post-ad delay. It must be created in initData before
     * showSplashAd can run, because that method clears and reuses it.
     */
    private Handler mHandler;
    @Inject
    public QuasaVelRepository presenter;

    @Override
    public void injectComponents() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(Bundle bundle) {
        FirebaseEventTracker.getInstance(this).logEvent("欢迎页","显示");
        FirebaseEventTracker.getInstance(this).logEvent("自定义真活跃", "欢迎页");
        mHandler = new Handler();
        // A stored lock_screen_enable of "0" turns the lock-screen switch off, and so does no
        // stored value, since "0" is the default. Any other value leaves the saved setting as it
        // is.
        if ("0".equals(AdManager.getInstance(getApplicationContext()).getString("lock_screen_enable", "0"))) {
            SettingsHelper.setSwitchOn(this, false);
        }
        AdManager.getInstance(getApplicationContext()).loadAds();
        AdManager.getInstance(getApplicationContext()).setCategory(0);
        FirebaseEventTracker.getInstance(this).logEvent("闪屏广告","欢迎页闪屏广告机会");
        // Timing example: with an ad ready here, the next screen opens 3000 ms from now. With
        // none, it opens at 5000 ms, unless a type 14 ad loads first. If one loads at 2000 ms, the
        // fallback is dropped and the next screen opens at 2000 + 3000 = 5000 ms.
        if (AdManager.getInstance(getApplicationContext()).isSplashAdReady()) {
            mLlSplashNormal.setVisibility(View.GONE);
            mLlSplashBottom.setVisibility(View.VISIBLE);
            FirebaseEventTracker.getInstance(this).logEventWithParam("闪屏广告","准备成功","欢迎页闪屏");
            showSplashAd();
        } else {
            mLlSplashNormal.setVisibility(View.VISIBLE);
            mLlSplashBottom.setVisibility(View.GONE);
            AdManager.getInstance(getApplicationContext()).setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(AdItem adItem, int i) {
                    // Show the splash ad once one of type 14 has loaded
                    if (adItem.getType() == 14) {
                        // The listener is removed before the ad is shown, so a second type 14 load
                        // cannot add another ad view or restart the delay.
                        AdManager.getInstance(getApplicationContext()).setAdListener(null);
                        mLlSplashNormal.setVisibility(View.GONE);
                        mLlSplashBottom.setVisibility(View.VISIBLE);
                        FirebaseEventTracker.getInstance(SplashActivity.this).logEventWithParam("闪屏广告","准备成功","欢迎页闪屏");
                        showSplashAd();
                    }
                }
            });
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToNextPage();
                }
            }, 5000);
        }
        // These steps run on every launch, whichever branch was taken. The badge and the
        // unanswered-or-unread count are reset to zero here.
        checkAndRequestData();
        SimCallHelper.updateSimState(this);
        createShortcutIfNeeded();
        BadgeUpdater.updateBadge(this, 0);
        SettingsHelper.setUnCallOrUnReadCount(this, 0);
    }

    /**
     * Creates the home-screen shortcut once; the flag is cleared right after, so later launches
     * skip it.
     */
    private void createShortcutIfNeeded() {
        if (SettingsHelper.isCreateShortCut(this)) {
            ShortcutHelper.createShortcut(this);
            SettingsHelper.setCreateShortCut(this, false);
        }
    }

    /**
     * When the flag is set, copies the blacklisted names into preferences off the main thread and
     * handles the result on the main thread.
     */
    private void checkAndRequestData() {
        if (SettingsHelper.isAddBlockedMessage(this)) {
            addSubscription(presenter.syncBlackNamesToPrefs(preferences)
                    .compose(ResponseTransformers.ioToMain())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean result) {
                            // The flag is cleared only on a true result, so a false result leaves
                            // it set and the sync runs again on the next launch.
                            if (result) {
                                SettingsHelper.setAddBlockedMessage(SplashActivity.this, false);
                            }
                        }
                    }));
        }
    }

    private void showSplashAd() {
        // Removing every pending message cancels the 5000 ms fallback, so the page change waits
        // the full 3000 ms after the ad appears.
        mHandler.removeCallbacksAndMessages(null);
        View adView = AdManager.getInstance(getApplicationContext()).getSplashAdView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // If the container view is missing, the ad is not added, but the delayed page change below
        // is still posted.
        if (mFlAdSplash != null) {
            mFlAdSplash.addView(adView, layoutParams);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToNextPage();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // A splash left before its delay ends opens no screen, and a later ad load no longer
        // reaches it.
        mHandler.removeCallbacksAndMessages(null);
        AdManager.getInstance(getApplicationContext()).setAdListener(null);
        super.onDestroy();
    }

    /**
     * The guide opens only on the first run, because its flag is cleared as soon as it is chosen;
     * later launches go straight to the main screen.
     */
    private void goToNextPage() {
        Intent intent = new Intent();
        if (SettingsHelper.isOpenGuide(this)) {
            intent.setClass(this, GuideUsersActivity.class);
            SettingsHelper.setOpenGuide(this, false);
        } else {
            intent.setClass(this, MainActivity.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        // Finishing means Back from the next screen does not return here, and onDestroy then drops
        // any pending delay and the ad listener.
        finish();
    }
}
