/*
 * Resolves the seven views of a recording row by id inside the given root, checks each against its
 * expected class and stores it in the holder; unbind releases the holder and nulls every field.
 */
package com.lantevel.quasavel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class RecorderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecorderAdapter.ViewHolder target;

  public RecorderAdapter$ViewHolder_ViewBinding(RecorderAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each quoted text names the field in the error raised if its view is missing or of another
    // type.
    target.mLlItemRecord = Utils.findRequiredViewAsType(source, R.id.ll_item_record, "field 'mLlItemRecord'", LinearLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDatetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime, "field 'mTvDatetime'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mTvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'mTvFileSize'", TextView.class);
    target.mCallRecorder = Utils.findRequiredViewAsType(source, R.id.call_recorder, "field 'mCallRecorder'", ImageView.class);
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecorderAdapter.ViewHolder target = this.target;
    // Throws on a second call, since the first already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlItemRecord = null;
    target.mTvName = null;
    target.mTvDatetime = null;
    target.mTvDuration = null;
    target.mTvFileSize = null;
    target.mCallRecorder = null;
    target.mIvType = null;
  }
}
