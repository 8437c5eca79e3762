/*
 * Hosts an injected pager adapter in a ViewPager and picks the page to show from intent extras.
 * Dependencies come through the activity component in injectComponents, and initData attaches the
 * adapter to the pager. The back icon closes the screen with a fade.
 */
package com.lantevel.quasavel.ui.activity.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.stools.bluecallblocker.R;

import app.quasavel.ui.ThemePagerAdapter;
import app.quasavel.ui.InjectedActivity;

import javax.inject.Inject;

public class ThemeSelectActivity extends InjectedActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.vp)
    ViewPager mVp;
    @Inject
    public ThemePagerAdapter pagerAdapter;

    @Override
    public void injectComponents() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_theme_select_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initViewPager();
    }

    private void initViewPager() {
        mVp.setAdapter(pagerAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // getIntent() returns the launching intent. This method never calls setIntent, so each
        // start reapplies the page named by that first intent.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Pages: 0 local dial themes (also for "dial_theme_dialog"), 1 online dial themes, 2 lock
        // screen themes. The lock screen's settings button and a pushed new theme name their page.
        if (intent.hasExtra("LOCK_SCREEN_SET")) {
            mVp.setCurrentItem(2);
        } else if (intent.hasExtra("new_theme")) {
            mVp.setCurrentItem(1);
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
        // Called right after finish, so the closing animation is the alpha fade instead of the
        // default.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }
}
