/*
 * Connects ContactDetailActivity to its layout. The constructor looks up each required view by id,
 * casts it where the field has a narrower type and stores it on the activity. Clicks on the back
 * icon and on the call, edit, block, add-tag and message views are all routed to the same onClick
 * method. The clickable views are remembered so unbind can remove their listeners; unbind may run
 * only once, after construction, and it clears every view field on the activity and every
 * listener.
 */
package com.lantevel.quasavel.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantevel.quasavel.ui.view.LinearLayoutForListView;
import com.stools.bluecallblocker.R;

public class ContactDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which is how a repeated unbind is detected.
   */
  private ContactDetailActivity target;
  private View viewIvBack;
  private View viewLlCall;
  private View viewLlEdit;
  private View viewLlBlock;
  private View viewTvAddTag;
  private View viewLlMessage;

  public ContactDetailActivity_ViewBinding(final ContactDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw IllegalStateException; the string only fills in
    // that message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // Every listener passes the clicked view to onClick, so onClick has to branch on the view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType combines the lookup and the cast for views that get no listener.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_call, "field 'mLlCall' and method 'onClick'");
    target.mLlCall = Utils.castView(view, R.id.ll_call, "field 'mLlCall'", LinearLayout.class);
    viewLlCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit, "field 'mLlEdit' and method 'onClick'");
    target.mLlEdit = Utils.castView(view, R.id.ll_edit, "field 'mLlEdit'", LinearLayout.class);
    viewLlEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvBlock = Utils.findRequiredViewAsType(source, R.id.iv_block, "field 'mIvBlock'", ImageView.class);
    target.mTvBlock = Utils.findRequiredViewAsType(source, R.id.tv_block, "field 'mTvBlock'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_block, "field 'mLlBlock' and method 'onClick'");
    target.mLlBlock = Utils.castView(view, R.id.ll_block, "field 'mLlBlock'", LinearLayout.class);
    viewLlBlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both LinearLayoutForListView fields are cast to that custom type, so the layout must use it
    // for ll_numbers and ll_call_log or the cast throws IllegalStateException.
    target.mLlNumbers = Utils.findRequiredViewAsType(source, R.id.ll_numbers, "field 'mLlNumbers'", LinearLayoutForListView.class);
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubtitle'", TextView.class);
    // mVLine, mView and mLocal are stored as plain View, so no cast is done for them.
    target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    target.mTvCallLog = Utils.findRequiredViewAsType(source, R.id.tv_call_log, "field 'mTvCallLog'", TextView.class);
    target.mLlCallLog = Utils.findRequiredViewAsType(source, R.id.ll_call_log, "field 'mLlCallLog'", LinearLayoutForListView.class);
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
    target.mLocal = Utils.findRequiredView(source, R.id.local, "field 'mLocal'");
    view = Utils.findRequiredView(source, R.id.tv_add_tag, "field 'mTvAddTag' and method 'onClick'");
    target.mTvAddTag = Utils.castView(view, R.id.tv_add_tag, "field 'mTvAddTag'", TextView.class);
    viewTvAddTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The message row gets a click listener but no field on the activity; only viewLlMessage keeps
    // a reference to it, for unbind.
    view = Utils.findRequiredView(source, R.id.ll_message, "method 'onClick'");
    viewLlMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ContactDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so a second unbind throws instead of clearing the fields again.
    this.target = null;

    // With these fields cleared the activity drops its references to the layout's views, and any
    // use of them afterwards finds null.
    target.mIvBack = null;
    target.mIvAvatar = null;
    target.mTvNumber = null;
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mLlCall = null;
    target.mLlEdit = null;
    target.mIvBlock = null;
    target.mTvBlock = null;
    target.mLlBlock = null;
    target.mLlNumbers = null;
    target.mIv = null;
    target.mTvTitle = null;
    target.mTvSubtitle = null;
    target.mVLine = null;
    target.mTvCallLog = null;
    target.mLlCallLog = null;
    target.mView = null;
    target.mLocal = null;
    target.mTvAddTag = null;

    // Listeners are detached through the views saved in the constructor, since the activity fields
    // are already null at this point.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlCall.setOnClickListener(null);
    viewLlCall = null;
    viewLlEdit.setOnClickListener(null);
    viewLlEdit = null;
    viewLlBlock.setOnClickListener(null);
    viewLlBlock = null;
    viewTvAddTag.setOnClickListener(null);
    viewTvAddTag = null;
    viewLlMessage.setOnClickListener(null);
    viewLlMessage = null;
  }
}
