/*
 * Binds the four views of a contact row's holder to its fields by id, and clears them again. The
 * constructor looks up each view in the inflated row with Utils.findRequiredViewAsType, which
 * throws when the id is missing or the view has another type. unbind works only once: it nulls
 * target first, so a second call finds null and throws.
 */
package com.lantevel.quasavel.ui.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantevel.quasavel.ui.view.CircleImageView;
import com.stools.bluecallblocker.R;

public class AddBlackNameByContactsAdapter$AddBlackNameViewHolder_ViewBinding implements Unbinder {
  private AddBlackNameByContactsAdapter.AddBlackNameViewHolder target;

  public AddBlackNameByContactsAdapter$AddBlackNameViewHolder_ViewBinding(AddBlackNameByContactsAdapter.AddBlackNameViewHolder target,
      View source) {
    this.target = target;

    // Lookups run in field order, and the first failing id stops the rest.
    target.mLl = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'mLl'", LinearLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mTvPhoneNumber'", TextView.class);
    target.mCb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'mCb'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    AddBlackNameByContactsAdapter.AddBlackNameViewHolder target = this.target;
    // The fields are nulled only after the check, so a repeated unbind leaves them as they are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLl = null;
    target.mAvatar = null;
    target.mTvPhoneNumber = null;
    target.mCb = null;
  }
}
