/*
 * Binds RecorderInfoActivity's views by id: the constructor looks up three required views, stores
 * them in the activity's fields, and sends debounced clicks on the back button to onViewClicked.
 * unbind must follow the constructor exactly once; it clears those fields and detaches the back
 * listener.
 */
package com.lantevel.quasavel.ui.activity.recorder;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class RecorderInfoActivity_ViewBinding implements Unbinder {
  private RecorderInfoActivity target;

  private View viewIvBack;

  public RecorderInfoActivity_ViewBinding(final RecorderInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mFlNoData = Utils.findRequiredViewAsType(source, R.id.fl_no_data, "field 'mFlNoData'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // The back view is kept only so that unbind can remove its listener.
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RecorderInfoActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mRv = null;
    target.mFlNoData = null;

    // Detaching the listener drops the view's link to the activity, which the anonymous callback
    // holds through target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
