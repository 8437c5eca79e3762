/*
 * Binds SmsTypeFragment's four view fields from the inflated layout and clears them again. The
 * constructor looks up each id with findRequiredViewAsType, which throws when the view is missing
 * or has another type. unbind nulls the fields and throws IllegalStateException if it is called a
 * second time.
 */
package com.mellania.QKSMS.ui.conversationlist;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class SmsTypeFragment_ViewBinding implements Unbinder {
    private SmsTypeFragment target;

    public SmsTypeFragment_ViewBinding(SmsTypeFragment target, View source) {
        this.target = target;


        target.mLlFragmentIndicator = Utils.findRequiredViewAsType(source, R.id.ll_fragment_indicator, "field 'mLlFragmentIndicator'", LinearLayout.class);
        target.mVpType = Utils.findRequiredViewAsType(source, R.id.vp_type, "field 'mVpType'", ViewPager.class);
        target.mFlFirstInto = Utils.findRequiredViewAsType(source, R.id.fl_first_into, "field 'mFlFirstInto'", FrameLayout.class);
        target.mTVContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'mTVContinue'", TextView.class);
    }


    @Override
    public void unbind() {
        SmsTypeFragment target = this.target;
        // The target reference is cleared right after this check, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlFragmentIndicator = null;
        target.mVpType = null;
        target.mFlFirstInto = null;
        target.mTVContinue = null;
    }
}
