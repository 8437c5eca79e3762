/*
 * Binds the activity's toolbar, app bar and pager fields to views found by id in the source view,
 * and routes taps on the back icon to onViewClicked. The back view is kept so unbind can detach
 * its listener. unbind also nulls the three fields and throws if called a second time.
 */
package com.lantevel.quasavel.ui.activity.theme;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class ThemeSelectActivity_ViewBinding implements Unbinder {
    private ThemeSelectActivity target;

    /**
     * Held only so unbind can remove the click listener it installed on the back icon.
     */
    private View backView;

    public ThemeSelectActivity_ViewBinding(final ThemeSelectActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, com.stools.bluecallblocker.R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mVp = Utils.findRequiredViewAsType(source, com.stools.bluecallblocker.R.id.vp, "field 'mVp'", ViewPager.class);
        view = Utils.findRequiredView(source, com.stools.bluecallblocker.R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread has run
        // once after a click, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ThemeSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mAppBarLayout = null;
        target.mVp = null;

        // backView is non-null here, because the constructor either sets it or throws when the
        // back icon is missing.
        backView.setOnClickListener(null);
        backView = null;
    }
}
