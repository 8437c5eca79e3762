/*
 * Binds PushNewThemeActivity's preview and close image views by id and routes clicks on both to
 * onViewClicked, which tells them apart by view id. It keeps its own references to the two views
 * so unbind can remove the listeners and null the fields.
 */
package com.lantevel.quasavel.ui.activity.theme;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class PushNewThemeActivity_ViewBinding implements Unbinder {
  private PushNewThemeActivity target;

  /**
   * Held only so unbind can detach the click listeners; target's fields are nulled separately.
   */
  private View previewView;
  private View closeView;

  public PushNewThemeActivity_ViewBinding(PushNewThemeActivity target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain view first, so the same reference can get the listener and then be cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.iv_theme_preview, "field 'mIvThemePreview' and method 'onViewClicked'");
    target.mIvThemePreview = Utils.castView(view, R.id.iv_theme_preview, "field 'mIvThemePreview'", ImageView.class);
    previewView = view;
    // The debouncing listener drops a click that arrives right after another one, so a double tap
    // does not start ThemeSelectActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PushNewThemeActivity target = this.target;
    // Throws on a second call, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvThemePreview = null;
    target.mIvClose = null;

    // Removing the listeners stops them from calling into the activity through target after
    // unbind.
    previewView.setOnClickListener(null);
    previewView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
