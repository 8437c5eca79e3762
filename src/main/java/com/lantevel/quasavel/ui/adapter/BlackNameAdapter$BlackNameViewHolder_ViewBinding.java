/*
 * Binds the three views of a blacklist row's holder to its fields by id, and clears them again.
 * Utils.findRequiredViewAsType throws when an id is missing or the view has another type. unbind
 * nulls target before the fields, so a second call finds null and throws IllegalStateException.
 */
package com.lantevel.quasavel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class BlackNameAdapter$BlackNameViewHolder_ViewBinding implements Unbinder {
  private BlackNameAdapter.BlackNameViewHolder target;

  public BlackNameAdapter$BlackNameViewHolder_ViewBinding(BlackNameAdapter.BlackNameViewHolder target,
      View source) {
    this.target = target;

    // Each lookup runs against the row view passed as source.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    target.mLlParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'mLlParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BlackNameAdapter.BlackNameViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mIvDelete = null;
    target.mLlParent = null;
  }
}
