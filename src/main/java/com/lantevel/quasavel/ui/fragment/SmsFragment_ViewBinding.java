/*
 * Butter Knife binding for SmsFragment: the constructor finds each of the five views by id in
 * source and assigns it to the fragment's field, failing if a view is missing or of another type.
 * unbind nulls those fields and drops the target.
 */
package com.lantevel.quasavel.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class SmsFragment_ViewBinding implements Unbinder {
  private SmsFragment target;

  public SmsFragment_ViewBinding(SmsFragment target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mFlNoData = Utils.findRequiredViewAsType(source, R.id.fl_no_data, "field 'mFlNoData'", FrameLayout.class);
    target.mFlDataFail = Utils.findRequiredViewAsType(source, R.id.fl_data_fail, "field 'mFlDataFail'", FrameLayout.class);
    target.mFlFirstInto = Utils.findRequiredViewAsType(source, R.id.fl_first_into, "field 'mFlFirstInto'", FrameLayout.class);
    target.mTVContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'mTVContinue'", TextView.class);
  }

  @Override
  public void unbind() {
    SmsFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mFlNoData = null;
    target.mFlDataFail = null;
    target.mFlFirstInto = null;
    target.mTVContinue = null;
  }
}
