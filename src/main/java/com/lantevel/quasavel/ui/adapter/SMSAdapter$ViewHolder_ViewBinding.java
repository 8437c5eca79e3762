/*
 * Looks up each view of one SMS list row by its id and stores it in the matching field of
 * SMSAdapter.ViewHolder, then clears those fields again in unbind. The constructor does every
 * lookup at once, so a row layout that lacks one of the seven ids, or holds a view of another
 * type, fails while the holder is being built. The binding keeps its target only until unbind,
 * which can succeed once.
 */
package com.lantevel.quasavel.ui.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantevel.quasavel.ui.view.CircleImageView;
import com.stools.bluecallblocker.R;

public class SMSAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SMSAdapter.ViewHolder target;

  public SMSAdapter$ViewHolder_ViewBinding(SMSAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when the id is missing or the view
    // has the wrong type.
    target.mCbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'mCbSelect'", AppCompatCheckBox.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mIvRead = Utils.findRequiredViewAsType(source, R.id.iv_read, "field 'mIvRead'", ImageView.class);
    target.mLlParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'mLlParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SMSAdapter.ViewHolder target = this.target;
    // Reaching this line means unbind has already run, because the target is dropped before the
    // fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbSelect = null;
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvDetail = null;
    target.mTvTime = null;
    target.mIvRead = null;
    target.mLlParent = null;
  }
}
