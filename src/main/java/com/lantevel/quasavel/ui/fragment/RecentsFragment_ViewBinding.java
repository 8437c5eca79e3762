/*
 * Looks up the RecyclerView and the failure and empty FrameLayouts by id in RecentsFragment's
 * layout and stores them in its fields. Each lookup fails if the view is missing or has the wrong
 * type.
 */
package com.lantevel.quasavel.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class RecentsFragment_ViewBinding implements Unbinder {
  private RecentsFragment target;

  public RecentsFragment_ViewBinding(RecentsFragment target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mFlDataFail = Utils.findRequiredViewAsType(source, R.id.fl_data_fail, "field 'mFlDataFail'", FrameLayout.class);
    target.mFlNoData = Utils.findRequiredViewAsType(source, R.id.fl_no_data, "field 'mFlNoData'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RecentsFragment target = this.target;
    // unbind nulls target before clearing the fields, so calling it a second time throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mFlDataFail = null;
    target.mFlNoData = null;
  }
}
