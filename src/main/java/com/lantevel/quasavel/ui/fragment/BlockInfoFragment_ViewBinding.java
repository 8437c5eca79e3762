/*
 * Connects the two view fields of BlockInfoFragment to views in an inflated layout and later
 * clears them. The constructor looks up each view by id and type, and unbind sets the fields back
 * to null.
 */
package com.lantevel.quasavel.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class BlockInfoFragment_ViewBinding implements Unbinder {
  private BlockInfoFragment target;

  public BlockInfoFragment_ViewBinding(BlockInfoFragment target, View source) {
    this.target = target;

    // Binding fails here if the layout has no view with this id or the view has a different type,
    // so the fragment never sees a null list view.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mFlNoData = Utils.findRequiredViewAsType(source, R.id.fl_no_data, "field 'mFlNoData'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BlockInfoFragment target = this.target;
    // A second unbind call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mFlNoData = null;
  }
}
