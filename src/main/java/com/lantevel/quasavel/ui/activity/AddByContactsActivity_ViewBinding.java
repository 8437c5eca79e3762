/*
 * Connects the views of AddByContactsActivity's layout to its fields and sends taps on the back
 * and completed icons to onViewClicked. The constructor performs every lookup and listener
 * registration in one pass, and unbind reverses it once by nulling each field and detaching both
 * listeners.
 */
package com.lantevel.quasavel.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class AddByContactsActivity_ViewBinding implements Unbinder {
  private AddByContactsActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View ivBackView;

  private View completedView;

  /**
   * Each required lookup fails when the layout lacks that id or the view has another type, so
   * layout ids and field types must change together.
   */
  public AddByContactsActivity_ViewBinding(final AddByContactsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener collapses rapid repeat taps, so a double tap on completed
    // opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.completed, "field 'mCompleted' and method 'onViewClicked'");
    target.mCompleted = Utils.castView(view, R.id.completed, "field 'mCompleted'", ImageView.class);
    completedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mFlDataFail = Utils.findRequiredViewAsType(source, R.id.fl_data_fail, "field 'mFlDataFail'", FrameLayout.class);
    target.mFlNoData = Utils.findRequiredViewAsType(source, R.id.fl_no_data, "field 'mFlNoData'", FrameLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    AddByContactsActivity target = this.target;
    // Unbinding may happen only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTitle = null;
    target.mCompleted = null;
    target.mRv = null;
    target.mFlDataFail = null;
    target.mFlNoData = null;
    target.mAppBarLayout = null;

    // Detaching the listeners stops the views from keeping the activity reachable after unbinding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    completedView.setOnClickListener(null);
    completedView = null;
  }
}
