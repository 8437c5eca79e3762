package com.lantevel.quasavel.ui.activity.theme;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantevel.quasavel.ui.view.CustomProcessView;
import com.stools.bluecallblocker.R;

public class LockScreenThemeAdapter$LockScreenThemeViewHolder_ViewBinding implements Unbinder {
  private LockScreenThemeAdapter.LockScreenThemeViewHolder target;

  public LockScreenThemeAdapter$LockScreenThemeViewHolder_ViewBinding(LockScreenThemeAdapter.LockScreenThemeViewHolder target,
      View source) {
    this.target = target;

    target.mIvTheme = Utils.findRequiredViewAsType(source, R.id.iv_theme, "field 'mIvTheme'", ImageView.class);
    target.mIvSelectedFlag = Utils.findRequiredViewAsType(source, R.id.iv_select_flag, "field 'mIvSelectedFlag'", ImageView.class);
    target.mCustomProcessView = Utils.findRequiredViewAsType(source, R.id.custom_process, "field 'mCustomProcessView'", CustomProcessView.class);
  }

  @Override
  public void unbind() {
    LockScreenThemeAdapter.LockScreenThemeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTheme = null;
    target.mIvSelectedFlag = null;
    target.mCustomProcessView = null;
  }
}
