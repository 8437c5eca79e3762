/*
 * Binds NewSMSActivity's views by id and routes its clicks. The constructor fills six activity
 * fields and gives each of four clickable views a debounced listener that passes the clicked view
 * to onViewClicked, which switches on its id. The clickable views are kept in fields so that
 * unbind, which must follow the constructor exactly once, can detach their listeners after nulling
 * the activity's fields.
 */
package com.lantevel.quasavel.ui.activity.sms;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class NewSMSActivity_ViewBinding implements Unbinder {
  private NewSMSActivity target;

  private View viewIvBack;

  private View viewIvAddress;

  private View viewPaperClip;

  private View viewComposeButtonBackground;

  public NewSMSActivity_ViewBinding(final NewSMSActivity target, View source) {
    this.target = target;

    View view;
    // iv_back is both a field and a click source, so it is found once, cast to ImageView and also
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", AppCompatEditText.class);
    // iv_address is handled the same way as iv_back: found once, cast, stored on the activity and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_address, "field 'mIvAddress' and method 'onViewClicked'");
    target.mIvAddress = Utils.castView(view, R.id.iv_address, "field 'mIvAddress'", ImageView.class);
    viewIvAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mComposeReplyText = Utils.findRequiredViewAsType(source, R.id.compose_reply_text, "field 'mComposeReplyText'", AppCompatEditText.class);
    target.mIvSend = Utils.findRequiredViewAsType(source, R.id.compose_icon, "field 'mIvSend'", ImageView.class);
    // paper_clip and compose_button_background have no activity field; only their listeners are
    // set.
    view = Utils.findRequiredView(source, R.id.paper_clip, "method 'onViewClicked'");
    viewPaperClip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.compose_button_background, "method 'onViewClicked'");
    viewComposeButtonBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewSMSActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mEtAddress = null;
    target.mIvAddress = null;
    target.mRv = null;
    target.mComposeReplyText = null;
    target.mIvSend = null;

    // Detaching each listener drops the view's link to the activity, which the anonymous callbacks
    // hold through target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvAddress.setOnClickListener(null);
    viewIvAddress = null;
    viewPaperClip.setOnClickListener(null);
    viewPaperClip = null;
    viewComposeButtonBackground.setOnClickListener(null);
    viewComposeButtonBackground = null;
  }
}
