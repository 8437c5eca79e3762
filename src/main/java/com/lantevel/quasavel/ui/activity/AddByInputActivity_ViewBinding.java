/*
 * Connects the views of AddByInputActivity's layout to its fields and sends taps on the back icon
 * and the block button to onViewClicked. The constructor performs every lookup and listener
 * registration in one pass, and unbind reverses it once by nulling each field and detaching both
 * listeners.
 */
package com.lantevel.quasavel.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class AddByInputActivity_ViewBinding implements Unbinder {
  private AddByInputActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View ivBackView;

  private View blockView;

  /**
   * Each required lookup fails when the layout lacks that id or the view has another type, so
   * layout ids and field types must change together.
   */
  public AddByInputActivity_ViewBinding(final AddByInputActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener collapses rapid repeat taps, which keeps a double tap on
    // block from starting two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The text fields get no listener; they are only read when block is tapped.
    target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'mEtNumber'", EditText.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.block, "field 'mBlock' and method 'onViewClicked'");
    target.mBlock = Utils.castView(view, R.id.block, "field 'mBlock'", Button.class);
    blockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    AddByInputActivity target = this.target;
    // Unbinding may happen only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mEtNumber = null;
    target.mEtName = null;
    target.mBlock = null;
    target.mAppBarLayout = null;

    // Detaching the listeners stops the views from keeping the activity reachable after unbinding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    blockView.setOnClickListener(null);
    blockView = null;
  }
}
