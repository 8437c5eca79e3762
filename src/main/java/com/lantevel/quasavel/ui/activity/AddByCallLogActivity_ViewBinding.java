/*
 * Binds AddByCallLogActivity's views from the inflated layout and sends clicks on the back and
 * done icons to onViewClicked. unbind later clears the same fields. The two clickable views are
 * kept in fields so unbind can remove their listeners. unbind nulls the target first and throws if
 * it is called a second time.
 */
package com.lantevel.quasavel.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class AddByCallLogActivity_ViewBinding implements Unbinder {
  private AddByCallLogActivity target;

  private View ivBackView;

  private View completedView;

  public AddByCallLogActivity_ViewBinding(final AddByCallLogActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description string becomes
    // part of that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.completed, "field 'mCompleted' and method 'onViewClicked'");
    target.mCompleted = Utils.castView(view, R.id.completed, "field 'mCompleted'", ImageView.class);
    completedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mFlDataFail = Utils.findRequiredViewAsType(source, R.id.fl_data_fail, "field 'mFlDataFail'", FrameLayout.class);
    target.mFlNoData = Utils.findRequiredViewAsType(source, R.id.fl_no_data, "field 'mFlNoData'", FrameLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    AddByCallLogActivity target = this.target;
    // A second unbind finds target already null and fails instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mCompleted = null;
    target.mRv = null;
    target.mFlDataFail = null;
    target.mFlNoData = null;
    target.mAppBarLayout = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    completedView.setOnClickListener(null);
    completedView = null;
  }
}
