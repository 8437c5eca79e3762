/*
 * Attaches one shared click handler to the two close views and each tag view of AddTagActivity,
 * and detaches it again on unbind. Each view found in the source layout is kept in clickViews so
 * unbind can clear its listener.
 */
package com.lantevel.quasavel.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

/**
 * Wires the close buttons and every tag of AddTagActivity to its click handler.
 */
public class AddTagActivity_ViewBinding implements Unbinder {
  private AddTagActivity target;

  /**
   * Holds the looked-up views in the same order as ids, so unbind can reach them after the
   * constructor returns.
   */
  private View[] clickViews;

  public AddTagActivity_ViewBinding(final AddTagActivity target, View source) {
    this.target = target;

    int[] ids = {R.id.iv_close_unhook, R.id.iv_close_add_tag, R.id.spam, R.id.education, R.id.entertainment, R.id.finance, R.id.public_service, R.id.health, R.id.hotels, R.id.restaurants, R.id.services, R.id.shopping, R.id.transportation};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // findRequiredView fails if the layout lacks one of these ids, so every id must exist in the
      // bound layout.
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps reaches
      // onViewClicked only once.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
