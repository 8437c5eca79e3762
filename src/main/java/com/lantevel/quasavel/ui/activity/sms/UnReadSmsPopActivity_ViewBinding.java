package com.lantevel.quasavel.ui.activity.sms;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantevel.quasavel.ui.view.CircleImageView;
import com.stools.bluecallblocker.R;

public class UnReadSmsPopActivity_ViewBinding implements Unbinder {
  private UnReadSmsPopActivity target;

  private View view2131820744;

  private View view2131820843;

  private View view2131820853;

  private View view2131820850;

  private View view2131820854;

  public UnReadSmsPopActivity_ViewBinding(final UnReadSmsPopActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close_unhook, "field 'mIvCloseUnhook' and method 'onViewClicked'");
    target.mIvCloseUnhook = Utils.castView(view, R.id.iv_close_unhook, "field 'mIvCloseUnhook'", ImageView.class);
    view2131820744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'onViewClicked'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
    view2131820843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFlAd = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'mFlAd'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.make_read, "field 'mMakeRead' and method 'onViewClicked'");
    target.mMakeRead = Utils.castView(view, R.id.make_read, "field 'mMakeRead'", TextView.class);
    view2131820853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reply, "field 'mReply' and method 'onViewClicked'");
    target.mReply = Utils.castView(view, R.id.reply, "field 'mReply'", TextView.class);
    view2131820850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sms_detail, "method 'onViewClicked'");
    view2131820854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    UnReadSmsPopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCloseUnhook = null;
    target.mAvatar = null;
    target.mTvPhone = null;
    target.mTvDetail = null;
    target.mClose = null;
    target.mFlAd = null;
    target.mMakeRead = null;
    target.mReply = null;
    target.mTvDate = null;

    view2131820744.setOnClickListener(null);
    view2131820744 = null;
    view2131820843.setOnClickListener(null);
    view2131820843 = null;
    view2131820853.setOnClickListener(null);
    view2131820853 = null;
    view2131820850.setOnClickListener(null);
    view2131820850 = null;
    view2131820854.setOnClickListener(null);
    view2131820854 = null;
  }
}
