/*
 * Looks up the six views of one conversation message by id and stores them in
 * SmsDetailAdapter.ViewHolder, then clears those fields on unbind. The lookups all happen in the
 * constructor, so both the received and the sent message layouts must contain every id with the
 * matching view type. Once unbind has dropped the target, a second unbind throws.
 */
package com.lantevel.quasavel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class SmsDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SmsDetailAdapter.ViewHolder target;

  public SmsDetailAdapter$ViewHolder_ViewBinding(SmsDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'mTextView'", TextView.class);
    target.mDateView = Utils.findRequiredViewAsType(source, R.id.date_view, "field 'mDateView'", TextView.class);
    target.mPbSendLoading = Utils.findRequiredViewAsType(source, R.id.pb_send_loading, "field 'mPbSendLoading'", ProgressBar.class);
    target.mDeliveredIndicator = Utils.findRequiredViewAsType(source, R.id.delivered_indicator, "field 'mDeliveredIndicator'", ImageView.class);
    // The id details_indicator is stored in the field used for the error icon.
    target.mImageViewError = Utils.findRequiredViewAsType(source, R.id.details_indicator, "field 'mImageViewError'", ImageView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.mms_layout_view_parent, "field 'mLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SmsDetailAdapter.ViewHolder target = this.target;
    // Reaching this line means unbind already ran on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mDateView = null;
    target.mPbSendLoading = null;
    target.mDeliveredIndicator = null;
    target.mImageViewError = null;
    target.mLinearLayout = null;
  }
}
