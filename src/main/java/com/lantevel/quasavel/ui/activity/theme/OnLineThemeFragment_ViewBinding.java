/*
 * Fills OnLineThemeFragment's grid, progress bar and failure text fields from the inflated view by
 * id, and sets them back to null on unbind. Any missing or wrongly typed view fails at bind time.
 */
package com.lantevel.quasavel.ui.activity.theme;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class OnLineThemeFragment_ViewBinding implements Unbinder {
  private OnLineThemeFragment target;

  public OnLineThemeFragment_ViewBinding(OnLineThemeFragment target, View source) {
    this.target = target;

    target.mRvTheme = Utils.findRequiredViewAsType(source, R.id.rv_theme, "field 'mRvTheme'", RecyclerView.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    target.mTvLoadFailed = Utils.findRequiredViewAsType(source, R.id.tv_load, "field 'mTvLoadFailed'", TextView.class);
  }

  @Override
  public void unbind() {
    OnLineThemeFragment target = this.target;
    // Clearing target first makes any later unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvTheme = null;
    target.mPb = null;
    target.mTvLoadFailed = null;
  }
}
