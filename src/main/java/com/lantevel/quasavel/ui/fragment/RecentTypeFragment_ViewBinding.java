/*
 * Looks up the indicator LinearLayout and the ViewPager by id in RecentTypeFragment's layout and
 * stores them in its fields. Each lookup fails if the view is missing or has the wrong type.
 */
package com.lantevel.quasavel.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class RecentTypeFragment_ViewBinding implements Unbinder {
  private RecentTypeFragment target;

  public RecentTypeFragment_ViewBinding(RecentTypeFragment target, View source) {
    this.target = target;

    target.mLlFragmentIndicator = Utils.findRequiredViewAsType(source, R.id.ll_fragment_indicator, "field 'mLlFragmentIndicator'", LinearLayout.class);
    target.mVpType = Utils.findRequiredViewAsType(source, R.id.vp_type, "field 'mVpType'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RecentTypeFragment target = this.target;
    // unbind works once only: it nulls target first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlFragmentIndicator = null;
    target.mVpType = null;
  }
}
