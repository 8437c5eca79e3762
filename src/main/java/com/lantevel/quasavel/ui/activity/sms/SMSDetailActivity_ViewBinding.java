/*
 * Connects SMSDetailActivity's fields and clicks to its layout. The constructor looks up each
 * required view in source, stores eight of them in the activity's @BindView fields and attaches
 * debouncing click listeners to six, each forwarding to onViewClicked. unbind undoes both and may
 * run only once. The six clicked views are kept in fields so their listeners can be removed then.
 */
package com.lantevel.quasavel.ui.activity.sms;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantevel.quasavel.ui.view.CircleImageView;
import com.stools.bluecallblocker.R;

public class SMSDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, which uses null to detect a second call.
     */
    private SMSDetailActivity target;

    private View viewIvBack;
    private View viewCallSms;
    private View viewPaperClip;
    private View viewComposeIcon;
    private View viewAttach;
    private View viewCamera;

    public SMSDetailActivity_ViewBinding(final SMSDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, naming the field and method from the
        // description, when the id is missing from source.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        // castView checks the found view against ImageView and throws when the type differs.
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        viewIvBack = view;
        // DebouncingOnClickListener drops taps that come too soon after the previous one, so a
        // burst of taps reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are found and cast in one step.
        target.mAvatarSms = Utils.findRequiredViewAsType(source, R.id.avatar_sms, "field 'mAvatarSms'", CircleImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.call_sms, "field 'mCallSms' and method 'onViewClicked'");
        target.mCallSms = Utils.castView(view, R.id.call_sms, "field 'mCallSms'", ImageView.class);
        viewCallSms = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mComposeReplyText = Utils.findRequiredViewAsType(source, R.id.compose_reply_text, "field 'mComposeReplyText'", AppCompatEditText.class);
        target.mAttachmentPanel = Utils.findRequiredViewAsType(source, R.id.attachment_panel, "field 'mAttachmentPanel'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.compose_icon, "field 'mIvSend' and method 'onViewClicked'");
        target.mIvSend = Utils.castView(view, R.id.compose_icon, "field 'mIvSend'", ImageView.class);
        viewComposeIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // paper_clip, attach and camera get only a listener and no field in the activity.
        view = Utils.findRequiredView(source, R.id.paper_clip, "method 'onViewClicked'");
        viewPaperClip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.attach, "method 'onViewClicked'");
        viewAttach = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.camera, "method 'onViewClicked'");
        viewCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SMSDetailActivity target = this.target;
        // A second unbind fails here instead of nulling the fields again.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.mIvBack = null;
        target.mAvatarSms = null;
        target.mTvTitle = null;
        target.mCallSms = null;
        target.mRv = null;
        target.mComposeReplyText = null;
        target.mAttachmentPanel = null;
        target.mIvSend = null;

        // Each listener is removed before the stored view reference is dropped.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewCallSms.setOnClickListener(null);
        viewCallSms = null;
        viewComposeIcon.setOnClickListener(null);
        viewComposeIcon = null;
        viewPaperClip.setOnClickListener(null);
        viewPaperClip = null;
        viewAttach.setOnClickListener(null);
        viewAttach = null;
        viewCamera.setOnClickListener(null);
        viewCamera = null;
    }
}
