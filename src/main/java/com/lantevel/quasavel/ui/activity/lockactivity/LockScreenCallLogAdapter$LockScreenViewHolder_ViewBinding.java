/*
 * Binds the lock-screen row holder: the four row views are looked up by id in the inflated item
 * view and stored on the holder, and unbind clears them. findRequiredViewAsType throws when an id
 * is absent from the layout or its view has another type. Because of that, the item layout and
 * these ids must stay in step.
 */
package com.lantevel.quasavel.ui.activity.lockactivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantevel.quasavel.ui.view.CircleImageView;
import com.stools.bluecallblocker.R;

public class LockScreenCallLogAdapter$LockScreenViewHolder_ViewBinding implements Unbinder {
  private LockScreenCallLogAdapter.LockScreenViewHolder target;

  public LockScreenCallLogAdapter$LockScreenViewHolder_ViewBinding(LockScreenCallLogAdapter.LockScreenViewHolder target,
      View source) {
    this.target = target;

    target.mLlItemLock = Utils.findRequiredViewAsType(source, R.id.ll_item_lock, "field 'mLlItemLock'", LinearLayout.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
  }

  @Override
  public void unbind() {
    LockScreenCallLogAdapter.LockScreenViewHolder target = this.target;
    // Calling unbind twice throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlItemLock = null;
    target.mIvAvatar = null;
    target.mTvNumber = null;
    target.mTvType = null;
  }
}
