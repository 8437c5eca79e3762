/*
 * Looks up the required views in the inflated layout and fills the activity's two group fields. It
 * then attaches one debounced listener per choice view, each forwarding to onViewClicked. unbind
 * reverses all of this.
 */
package com.lantevel.quasavel.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

/**
 * Binds the two chooser groups of AlertDialogActivity and the click handler of each choice.
 */
public class AlertDialogActivity_ViewBinding implements Unbinder {
  private AlertDialogActivity target;

  /**
   * Kept so that unbind can detach every listener; its order follows the ids array below.
   */
  private View[] choiceViews;

  public AlertDialogActivity_ViewBinding(final AlertDialogActivity target, View source) {
    this.target = target;

    target.mLlAddBlackName = Utils.findRequiredViewAsType(source, R.id.ll_add_black_name, "field 'mLlAddBlackName'", LinearLayout.class);
    target.mLlBlockType = Utils.findRequiredViewAsType(source, R.id.ll_block_type, "field 'mLlBlockType'", LinearLayout.class);
    // Must hold the same ids as the activity's @OnClick list; an id absent from the layout makes
    // findRequiredView throw while binding.
    int[] ids = {R.id.tv_add_contacts, R.id.tv_add_call_log, R.id.tv_add_input, R.id.tv_reject, R.id.tv_silence};
    choiceViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      choiceViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      // DebouncingOnClickListener ignores a click that comes right after another, so a quick
      // double tap does not open two screens.
      choiceViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }
  }

  @Override
  public void unbind() {
    AlertDialogActivity target = this.target;
    // A second unbind fails loudly here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlAddBlackName = null;
    target.mLlBlockType = null;
    for (View view : choiceViews) {
      view.setOnClickListener(null);
    }
    choiceViews = null;
  }
}
