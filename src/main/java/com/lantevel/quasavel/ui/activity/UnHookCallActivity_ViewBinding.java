/*
 * Wires UnHookCallActivity to its layout in the ButterKnife style. The constructor looks up each
 * required view by id in source, stores the typed views in the activity's fields, and attaches
 * DebouncingOnClickListeners that forward to the activity's click methods. unbind undoes this by
 * nulling the fields and detaching every listener; a second call throws IllegalStateException.
 */
package com.lantevel.quasavel.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantevel.quasavel.ui.view.CircleImageView;
import com.stools.bluecallblocker.R;

public class UnHookCallActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a non-null value means the bindings are still live.
     */
    private UnHookCallActivity target;

    /**
     * The clickable views are kept only so unbind can detach their listeners.
     */
    private View closeUnHookView;

    private View callBackView;

    private View offHookMoreView;

    private View recorderView;

    /**
     * Neither more nor close has an activity field; these references are the only handles kept for
     * them.
     */
    private View moreView;

    private View closeView;

    /**
     * findRequiredView and findRequiredViewAsType fail with an exception naming the field or
     * method when an id is absent from source, so the layout must contain every id used here.
     */
    public UnHookCallActivity_ViewBinding(final UnHookCallActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_close_unhook, "field 'mIvCloseUnHook' and method 'onViewClicked'");
        target.mIvCloseUnHook = Utils.castView(view, R.id.iv_close_unhook, "field 'mIvCloseUnHook'", ImageView.class);
        closeUnHookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view so the activity's switch can tell the close, call-back,
                // more and close-button ids apart.
                target.onViewClicked(p0);
            }
        });
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
        target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
        target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
        target.mFlAd = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'mFlAd'", FrameLayout.class);
        target.mLlUnHookCall = Utils.findRequiredViewAsType(source, R.id.ll_un_hook_call, "field 'mLlUnHookCall'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.off_hook_more, "field 'mTvOffHookMore' and method 'onViewClicked'");
        target.mTvOffHookMore = Utils.castView(view, R.id.off_hook_more, "field 'mTvOffHookMore'", TextView.class);
        offHookMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // off_hook_more calls the no-argument overload, which does not go through the id
                // switch.
                target.onViewClicked();
            }
        });
        target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
        view = Utils.findRequiredView(source, R.id.off_hook_recorder, "field 'mIvRecorder' and method 'recorderClick'");
        target.mIvRecorder = Utils.castView(view, R.id.off_hook_recorder, "field 'mIvRecorder'", ImageView.class);
        recorderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.recorderClick();
            }
        });
        target.mTvDuring = Utils.findRequiredViewAsType(source, R.id.tv_during, "field 'mTvDuring'", TextView.class);
        target.mflUnHookTitle = Utils.findRequiredViewAsType(source, R.id.fl_un_hook_title, "field 'mflUnHookTitle'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.call_back, "field 'mCallBack' and method 'onViewClicked'");
        target.mCallBack = Utils.castView(view, R.id.call_back, "field 'mCallBack'", Button.class);
        callBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // more and close are bound only for clicks; they both go to the shared view-taking
        // handler.
        view = Utils.findRequiredView(source, R.id.more, "method 'onViewClicked'");
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UnHookCallActivity target = this.target;
        // The target is checked before anything is cleared, so a repeat unbind fails instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvCloseUnHook = null;
        target.mAvatar = null;
        target.mTvPhone = null;
        target.mTvDetail = null;
        target.mTvArea = null;
        target.mFlAd = null;
        target.mLlUnHookCall = null;
        target.mTvOffHookMore = null;
        target.mTvTag = null;
        target.mIvRecorder = null;
        target.mTvDuring = null;
        target.mflUnHookTitle = null;
        target.mCallBack = null;

        // Each anonymous listener captures the activity, so detaching them lets the views stop
        // holding it.
        closeUnHookView.setOnClickListener(null);
        closeUnHookView = null;
        offHookMoreView.setOnClickListener(null);
        offHookMoreView = null;
        recorderView.setOnClickListener(null);
        recorderView = null;
        callBackView.setOnClickListener(null);
        callBackView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
