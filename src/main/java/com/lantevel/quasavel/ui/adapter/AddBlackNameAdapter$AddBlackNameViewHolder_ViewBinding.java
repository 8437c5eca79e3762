/*
 * Fills the four view fields of a call-log row holder (row container, avatar, number text and
 * checkbox) from views found by id in the row, and nulls them on unbind. findRequiredViewAsType
 * throws when an id is absent or its view has another type, so the row layout must hold all four
 * with these types.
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

public class AddBlackNameAdapter$AddBlackNameViewHolder_ViewBinding implements Unbinder {
    private AddBlackNameAdapter.AddBlackNameViewHolder target;

    public AddBlackNameAdapter$AddBlackNameViewHolder_ViewBinding(AddBlackNameAdapter.AddBlackNameViewHolder target, View source) {
        this.target = target;

        target.mLl = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'mLl'", LinearLayout.class);
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
        target.mTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mTvPhoneNumber'", TextView.class);
        target.mCb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'mCb'", AppCompatCheckBox.class);
    }

    @Override
    public void unbind() {
        AddBlackNameAdapter.AddBlackNameViewHolder target = this.target;
        // unbind is single-use: after the first call target is null, and any further call throws
        // instead of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLl = null;
        target.mAvatar = null;
        target.mTvPhoneNumber = null;
        target.mCb = null;
    }
}
