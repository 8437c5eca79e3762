/*
 * Binds MainActivity's views to its fields and forwards clicks and checkbox changes to the
 * activity's handler methods. The constructor finds each view by id under the given source view,
 * casts it to the field's type and stores it on the target. Five of those views also get a
 * listener, and they are kept in fields here so that unbind can detach the listeners later without
 * looking the views up again. unbind can succeed only once: it nulls every bound field on the
 * activity, clears the five listeners and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.lantevel.quasavel.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantevel.quasavel.ui.view.CustomPhoneKeyBroadView;
import com.lantevel.quasavel.ui.view.circularreveal.widget.RevealFrameLayout;
import com.stools.bluecallblocker.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    private MainActivity target;

    /**
     * The views that carry listeners, held only so that unbind can remove those listeners.
     */
    private View menuView;
    private View blockView;
    private View checkBoxView;
    private View deleteView;
    private View actionView;

    /**
     * Each quoted description names the field, and the handler method if any, and is the text used
     * in the error raised when a required id is missing under source or the view has the wrong
     * type.
     */
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        // The view is looked up once and used twice: cast for the field, and given the click
        // listener below.
        view = Utils.findRequiredView(source, R.id.iv_menu, "field 'mIvMenu' and method 'onMenuClick'");
        target.mIvMenu = Utils.castView(view, R.id.iv_menu, "field 'mIvMenu'", ImageView.class);
        menuView = view;
        // The debounced listener routes each accepted click to doClick, which hands the clicked
        // view to the activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_block, "field 'mIvBlock' and method 'intentBlockActivity'");
        target.mIvBlock = Utils.castView(view, R.id.iv_block, "field 'mIvBlock'", ImageView.class);
        blockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.intentBlockActivity(v);
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mLlEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'mLlEdit'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.cb, "field 'mCheckBox' and method 'onSelectChange'");
        target.mCheckBox = Utils.castView(view, R.id.cb, "field 'mCheckBox'", AppCompatCheckBox.class);
        checkBoxView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // castParam casts the listener's first argument to the AppCompatCheckBox that
                // onSelectChange expects; the isChecked flag is not passed on.
                target.onSelectChange((AppCompatCheckBox) Utils.castParam(buttonView, "onCheckedChanged", 0, "onSelectChange", 0, AppCompatCheckBox.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_delete_all, "field 'mIvDelete' and method 'onDeleteClick'");
        target.mIvDelete = Utils.castView(view, R.id.iv_delete_all, "field 'mIvDelete'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteClick(v);
            }
        });
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
        target.mActivityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'mActivityMain'", CoordinatorLayout.class);
        target.mNavView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavView'", NavigationView.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_action, "field 'mIvAction' and method 'onActionClick'");
        target.mIvAction = Utils.castView(view, R.id.iv_action, "field 'mIvAction'", ImageView.class);
        actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionClick(v);
            }
        });
        target.mRflKeyBroad = Utils.findRequiredViewAsType(source, R.id.rfl_key_broad, "field 'mRflKeyBroad'", RevealFrameLayout.class);
        target.mKeyBroad = Utils.findRequiredViewAsType(source, R.id.key_broad, "field 'mKeyBroad'", CustomPhoneKeyBroadView.class);
        target.mTvMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'mTvMainTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // The null target doubles as the already-unbound flag.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so a repeated call fails at the guard above instead of
        // running again.
        this.target = null;

        target.mAppBarLayout = null;
        target.mIvMenu = null;
        target.mIvBlock = null;
        target.mToolbar = null;
        target.mLlEdit = null;
        target.mCheckBox = null;
        target.mIvDelete = null;
        target.mTabs = null;
        target.mVp = null;
        target.mActivityMain = null;
        target.mNavView = null;
        target.mDrawerLayout = null;
        target.mIvAction = null;
        target.mRflKeyBroad = null;
        target.mKeyBroad = null;
        target.mTvMainTitle = null;

        // The anonymous listeners capture the activity, so removing them stops these views from
        // holding a reference to it.
        menuView.setOnClickListener(null);
        menuView = null;
        blockView.setOnClickListener(null);
        blockView = null;
        ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
        checkBoxView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        actionView.setOnClickListener(null);
        actionView = null;
    }
}
