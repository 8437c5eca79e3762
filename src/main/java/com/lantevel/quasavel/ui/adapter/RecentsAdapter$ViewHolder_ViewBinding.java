/*
 * Fills the view fields of a RecentsAdapter row holder from an inflated row view, and clears them
 * again later. The constructor must get the row's root view, because all fourteen lookups search
 * under it. unbind then sets each of the same fields to null and drops the holder, and it can run
 * only once for each binding.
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

/**
 * Holds the bound holder until unbind runs. A null holder marks the bindings as cleared.
 */
public class RecentsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RecentsAdapter.ViewHolder holder;

    /**
     * Each lookup finds a view by id under source and casts it to the given class. A missing view
     * throws, and the quoted field name goes into the message, so a layout that lacks any of these
     * ids fails here and not later in bindHolder.
     */
    public RecentsAdapter$ViewHolder_ViewBinding(RecentsAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        holder.mLlParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'mLlParent'", LinearLayout.class);
        holder.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'mCheckBox'", AppCompatCheckBox.class);
        holder.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
        holder.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        holder.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
        holder.mIvCallType = Utils.findRequiredViewAsType(source, R.id.iv_call_type, "field 'mIvCallType'", ImageView.class);
        holder.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        holder.mIvDetail = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'mIvDetail'", ImageView.class);
        holder.mLlExpandableRv = Utils.findRequiredViewAsType(source, R.id.ll_expandable_rv, "field 'mLlExpandableRv'", LinearLayout.class);
        holder.mLlSendMessageRv = Utils.findRequiredViewAsType(source, R.id.ll_send_message_rv, "field 'mLlSendMessageRv'", LinearLayout.class);
        holder.mLlCallRv = Utils.findRequiredViewAsType(source, R.id.ll_call_rv, "field 'mLlCallRv'", LinearLayout.class);
        holder.mLlBlockIv = Utils.findRequiredViewAsType(source, R.id.ll_block_iv, "field 'mLlBlockIv'", ImageView.class);
        holder.mLlBlockTv = Utils.findRequiredViewAsType(source, R.id.ll_block_tv, "field 'mLlBlockTv'", TextView.class);
        holder.mLlBlockRv = Utils.findRequiredViewAsType(source, R.id.ll_block_rv, "field 'mLlBlockRv'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local and set to null before the views are cleared. A second
        // unbind therefore hits the null check and throws, rather than clearing the views twice.
        RecentsAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.mLlParent = null;
        holder.mCheckBox = null;
        holder.mIvIcon = null;
        holder.mTvName = null;
        holder.mTvDetail = null;
        holder.mIvCallType = null;
        holder.mTvTime = null;
        holder.mIvDetail = null;
        holder.mLlExpandableRv = null;
        holder.mLlSendMessageRv = null;
        holder.mLlCallRv = null;
        holder.mLlBlockIv = null;
        holder.mLlBlockTv = null;
        holder.mLlBlockRv = null;
    }
}
