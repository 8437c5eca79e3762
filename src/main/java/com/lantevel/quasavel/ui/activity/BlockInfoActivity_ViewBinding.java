/*
 * Connects BlockInfoActivity to its layout. The constructor finds each required view in the source
 * view, casts it to the field's type and stores it on the activity. It also attaches listeners
 * that forward clicks to onViewClicked and check changes to onSelectChange. The clickable views
 * are kept here as well so unbind can detach their listeners; unbind may run only once, after the
 * constructor, and it nulls the activity's view fields and removes every listener.
 */
package com.lantevel.quasavel.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class BlockInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind sees null and throws.
   */
  private BlockInfoActivity target;
  private View viewIvBack;
  private View viewIvBlock;
  private View viewIvDeleteAll;
  private View viewIvAction;
  private View viewCb;

  public BlockInfoActivity_ViewBinding(final BlockInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is missing from the layout; the
    // description string is used only in that message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener shares one enable flag across all bound views, so a second click on
    // any of them before the main loop runs again is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_block, "field 'mIvBlock' and method 'onViewClicked'");
    target.mIvBlock = Utils.castView(view, R.id.iv_block, "field 'mIvBlock'", ImageView.class);
    viewIvBlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_all, "field 'mIvDeleteAll' and method 'onViewClicked'");
    target.mIvDeleteAll = Utils.castView(view, R.id.iv_delete_all, "field 'mIvDeleteAll'", ImageView.class);
    viewIvDeleteAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that have no handler are looked up and cast in one step.
    target.mLlEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'mLlEdit'", LinearLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_action, "field 'mIvAction' and method 'onViewClicked'");
    target.mIvAction = Utils.castView(view, R.id.iv_action, "field 'mIvAction'", ImageView.class);
    viewIvAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mFlNoData = Utils.findRequiredViewAsType(source, R.id.fl_no_data, "field 'mFlNoData'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.cb, "field 'mCheckBox' and method 'onSelectChange'");
    target.mCheckBox = Utils.castView(view, R.id.cb, "field 'mCheckBox'", AppCompatCheckBox.class);
    viewCb = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onSelectChange(Utils.<AppCompatCheckBox>castParam(button, "onCheckedChanged", 0, "onSelectChange", 0, AppCompatCheckBox.class));
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    BlockInfoActivity target = this.target;
    // Clearing target before anything else makes a second call fail at once instead of working on
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled the activity no longer holds its views, so any later use of
    // them finds null.
    target.mIvBack = null;
    target.mIvBlock = null;
    target.mIvDeleteAll = null;
    target.mLlEdit = null;
    target.mRv = null;
    target.mIvAction = null;
    target.mAppBarLayout = null;
    target.mFlNoData = null;
    target.mCheckBox = null;
    target.mToolbar = null;

    // Listeners are removed through the views stored in the constructor, because the activity
    // fields were nulled just above.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvBlock.setOnClickListener(null);
    viewIvBlock = null;
    viewIvDeleteAll.setOnClickListener(null);
    viewIvDeleteAll = null;
    viewIvAction.setOnClickListener(null);
    viewIvAction = null;
    ((CompoundButton) viewCb).setOnCheckedChangeListener(null);
    viewCb = null;
  }
}
