/*
 * Finds each required view, casts it to its field's type, and wires the back and action icons to
 * onViewClicked through debounced listeners. The list and the empty frame are type-checked lookups
 * only. unbind clears fields and listeners in one pass.
 */
package com.lantevel.quasavel.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

/**
 * Binds the views and click handlers of BlackNameActivity.
 */
public class BlackNameActivity_ViewBinding implements Unbinder {
  private BlackNameActivity target;

  /**
   * The raw views are kept apart from the typed fields so that unbind can still reach them to
   * remove listeners after the fields are nulled.
   */
  private View ivBackView;

  private View ivActionView;

  public BlackNameActivity_ViewBinding(final BlackNameActivity target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are separate steps, so an id missing from the layout and a view of the wrong
    // type fail with different messages.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action, "field 'mIvAction' and method 'onViewClicked'");
    target.mIvAction = Utils.castView(view, R.id.iv_action, "field 'mIvAction'", ImageView.class);
    ivActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These two have no click handler, so a single typed lookup is enough.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mFlNoData = Utils.findRequiredViewAsType(source, R.id.fl_no_data, "field 'mFlNoData'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BlackNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any repeat call is stopped by the check above.
    this.target = null;

    target.mIvBack = null;
    target.mIvAction = null;
    target.mRv = null;
    target.mFlNoData = null;

    // Removing the listeners drops the anonymous classes that hold the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivActionView.setOnClickListener(null);
    ivActionView = null;
  }
}
