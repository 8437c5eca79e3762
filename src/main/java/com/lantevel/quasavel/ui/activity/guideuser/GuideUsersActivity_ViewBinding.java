/*
 * Binds and releases the two view fields of GuideUsersActivity. The constructor looks up each view
 * by id in source and throws if the view is missing or has the wrong type. unbind sets both fields
 * back to null.
 */
package com.lantevel.quasavel.ui.activity.guideuser;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class GuideUsersActivity_ViewBinding implements Unbinder {
  private GuideUsersActivity target;

  public GuideUsersActivity_ViewBinding(GuideUsersActivity target, View source) {
    this.target = target;

    target.mVpGuide = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'mVpGuide'", ViewPager.class);
    target.mLlIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'mLlIndicator'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GuideUsersActivity target = this.target;
    // A second unbind throws, because target is cleared before the fields are nulled. The local
    // copy keeps the activity reachable for that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpGuide = null;
    target.mLlIndicator = null;
  }
}
