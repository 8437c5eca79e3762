/*
 * Fills the four view fields of a block record row from its item view, type-checking each one.
 * unbind nulls them again so the holder keeps no view references.
 */
package com.lantevel.quasavel.ui.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

/**
 * Each lookup throws if its id is missing from item_block_record or has another view type.
 */
public class BlockRecordAdapter$BlockRecordViewHolder_ViewBinding implements Unbinder {
  private BlockRecordAdapter.BlockRecordViewHolder target;

  public BlockRecordAdapter$BlockRecordViewHolder_ViewBinding(BlockRecordAdapter.BlockRecordViewHolder target,
      View source) {
    this.target = target;

    // The lookups run in this order. The first failure throws and stops binding, so the fields
    // after it are never set.
    target.mCbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'mCbSelect'", AppCompatCheckBox.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mLlParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'mLlParent'", LinearLayout.class);
  }

  /**
   * Only the first call clears the fields. Later calls throw IllegalStateException because target
   * is null.
   */
  @Override
  public void unbind() {
    BlockRecordAdapter.BlockRecordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above catches any repeat call.
    this.target = null;

    target.mCbSelect = null;
    target.mTvName = null;
    target.mTvTime = null;
    target.mLlParent = null;
  }
}
