/*
 * Connects a SplashActivity to its layout. The constructor finds the ad container and the two
 * splash layouts by id and stores them in the activity, failing if any is missing or of the wrong
 * class, and unbind nulls them again.
 */
package com.lantevel.quasavel.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.mFlAdSplash = Utils.findRequiredViewAsType(source, R.id.fl_ad_splash, "field 'mFlAdSplash'", FrameLayout.class);
    target.mLlSplashBottom = Utils.findRequiredViewAsType(source, R.id.ll_splash, "field 'mLlSplashBottom'", LinearLayout.class);
    target.mLlSplashNormal = Utils.findRequiredViewAsType(source, R.id.ll_splash_normal, "field 'mLlSplashNormal'", LinearLayout.class);
  }

  /**
   * Can run only once: a second call finds the target already null and throws.
   */
  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlAdSplash = null;
    target.mLlSplashBottom = null;
    target.mLlSplashNormal = null;
  }
}
