package com.lantevel.quasavel.ui.activity.theme;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class LocalThemeFragment_ViewBinding implements Unbinder {
  private LocalThemeFragment target;

  public LocalThemeFragment_ViewBinding(LocalThemeFragment target, View source) {
    this.target = target;

    target.mRvTheme = Utils.findRequiredViewAsType(source, R.id.rv_theme, "field 'mRvTheme'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LocalThemeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvTheme = null;
  }
}
