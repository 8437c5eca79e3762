/*
 * Connects a SettingActivity to the views of its layout. The constructor looks up each view by id,
 * stores it in the matching field of the target and gives eight of them a click listener, and
 * unbind undoes both steps. Every listener forwards to the same target.onClick, so that method
 * must tell the rows apart by the clicked view's id. Each clickable view is also kept in a field
 * of this class, so unbind can still detach its listener after it has cleared the target's fields.
 */
package com.lantevel.quasavel.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. unbind sets it to null, and a null here is what marks the
   * bindings as already cleared.
   */
  private SettingActivity target;

  /**
   * These view fields each keep one clickable view only so unbind can remove its listener. For the
   * block-type row and the add-shortcut row they are the only reference, since the activity has no
   * field for those two.
   */
  private View viewIvBack;

  private View viewLlBlockType;

  private View viewLlBlacklist;

  private View viewLlShowUnknownCaller;

  private View viewLlShowMissedCaller;

  private View viewLlShowPhonebookContacts;

  private View viewLlShowAfterDetail;

  private View viewLlAddShortCut;

  /**
   * Required views are bound all or nothing: if an id is missing from source, or the view found is
   * not of the stated class, the lookup fails. Its message quotes the text given as the third
   * argument, such as field 'mToolbar'. The views that get no listener, like the two switches and
   * the lock-screen row, are only assigned here.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, com.stools.bluecallblocker.R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    // A clickable view is fetched untyped first, so the same View can be cast into the activity
    // field and also keep its listener. The description names both the field and onClick for the
    // failure message.
    view = Utils.findRequiredView(source, com.stools.bluecallblocker.R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, com.stools.bluecallblocker.R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener ignores further clicks on any such view until the main thread has
    // run its next posted task, so a quick double tap reaches onClick once. The same pattern
    // repeats for each clickable row below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.stools.bluecallblocker.R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvBlacklistTitle = Utils.findRequiredViewAsType(source, com.stools.bluecallblocker.R.id.tv_blacklist_title, "field 'mTvBlacklistTitle'", TextView.class);
    target.mTvBlacklistSubtitle = Utils.findRequiredViewAsType(source, com.stools.bluecallblocker.R.id.tv_blacklist_subtitle, "field 'mTvBlacklistSubtitle'", TextView.class);
    view = Utils.findRequiredView(source, com.stools.bluecallblocker.R.id.ll_blacklist, "field 'mLlBlacklist' and method 'onClick'");
    target.mLlBlacklist = Utils.castView(view, com.stools.bluecallblocker.R.id.ll_blacklist, "field 'mLlBlacklist'", LinearLayout.class);
    viewLlBlacklist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvShowUnknownCallerTitle = Utils.findRequiredViewAsType(source, com.stools.bluecallblocker.R.id.tv_show_unknown_caller_title, "field 'mTvShowUnknownCallerTitle'", TextView.class);
    target.mCbShowUnkonwnCallerTitle = Utils.findRequiredViewAsType(source, com.stools.bluecallblocker.R.id.cb_show_unkonwn_caller_title, "field 'mCbShowUnkonwnCallerTitle'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, com.stools.bluecallblocker.R.id.ll_show_unknown_caller, "field 'mLlShowUnknownCaller' and method 'onClick'");
    target.mLlShowUnknownCaller = Utils.castView(view, com.stools.bluecallblocker.R.id.ll_show_unknown_caller, "field 'mLlShowUnknownCaller'", LinearLayout.class);
    viewLlShowUnknownCaller = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvShowMisssCallerTitle = Utils.findRequiredViewAsType(source, com.stools.bluecallblocker.R.id.tv_show_misss_caller_title, "field 'mTvShowMisssCallerTitle'", TextView.class);
    target.mCbShowMisssCallerTitle = Utils.findRequiredViewAsType(source, com.stools.bluecallblocker.R.id.cb_show_misss_caller_title, "field 'mCbShowMisssCallerTitle'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, com.stools.bluecallblocker.R.id.ll_show_missed_caller, "field 'mLlShowMissedCaller' and method 'onClick'");
    target.mLlShowMissedCaller = Utils.castView(view, com.stools.bluecallblocker.R.id.ll_show_missed_caller, "field 'mLlShowMissedCaller'", LinearLayout.class);
    viewLlShowMissedCaller = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvShowPhonebookContacts = Utils.findRequiredViewAsType(source, com.stools.bluecallblocker.R.id.tv_show_phonebook_contacts, "field 'mTvShowPhonebookContacts'", TextView.class);
    target.mCbShowPhonebookContacts = Utils.findRequiredViewAsType(source, com.stools.bluecallblocker.R.id.cb_show_phonebook_contacts, "field 'mCbShowPhonebookContacts'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, com.stools.bluecallblocker.R.id.ll_show_phonebook_contacts, "field 'mLlShowPhonebookContacts' and method 'onClick'");
    target.mLlShowPhonebookContacts = Utils.castView(view, com.stools.bluecallblocker.R.id.ll_show_phonebook_contacts, "field 'mLlShowPhonebookContacts'", LinearLayout.class);
    viewLlShowPhonebookContacts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSwitchBlock = Utils.findRequiredViewAsType(source, com.stools.bluecallblocker.R.id.switch_block, "field 'mSwitchBlock'", Switch.class);
    target.mTvBlockTypeTitle = Utils.findRequiredViewAsType(source, com.stools.bluecallblocker.R.id.tv_block_type_title, "field 'mTvBlockTypeTitle'", TextView.class);
    target.mTvBlockTypeSubtitle = Utils.findRequiredViewAsType(source, com.stools.bluecallblocker.R.id.tv_block_type_subtitle, "field 'mTvBlockTypeSubtitle'", TextView.class);
    target.mSwitchLockScreen = Utils.findRequiredViewAsType(source, com.stools.bluecallblocker.R.id.switch_lock_screen, "field 'mSwitchLockScreen'", Switch.class);
    target.mTvShowAfterDetail = Utils.findRequiredViewAsType(source, com.stools.bluecallblocker.R.id.tv_show_after_detail, "field 'mTvShowAfterDetail'", TextView.class);
    target.mCbShowAfterDetail = Utils.findRequiredViewAsType(source, com.stools.bluecallblocker.R.id.cb_show_after_detail, "field 'mCbShowAfterDetail'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, com.stools.bluecallblocker.R.id.ll_show_after_detail, "field 'mLlShowAfterDetail' and method 'onClick'");
    target.mLlShowAfterDetail = Utils.castView(view, com.stools.bluecallblocker.R.id.ll_show_after_detail, "field 'mLlShowAfterDetail'", LinearLayout.class);
    viewLlShowAfterDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlLockScreen = Utils.findRequiredViewAsType(source, com.stools.bluecallblocker.R.id.ll_lock_screen, "field 'mLlLockScreen'", LinearLayout.class);
    // The block-type row is looked up only for its click and has no activity field, so its
    // description names just the method. A missing ll_block_type id still fails the whole binding.
    view = Utils.findRequiredView(source, com.stools.bluecallblocker.R.id.ll_block_type, "method 'onClick'");
    viewLlBlockType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Like the block-type row, the add-shortcut row is only here to forward clicks, and the view
    // is kept just for unbind.
    view = Utils.findRequiredView(source, com.stools.bluecallblocker.R.id.ll_add_short_cut, "method 'onClick'");
    viewLlAddShortCut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears what the constructor set, so the views and their listeners no longer hold the activity.
   * A second call throws IllegalStateException, because the first call has already nulled the
   * target field.
   */
  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target field is cleared before anything else, so if a later step throws, a repeat call
    // is still refused.
    this.target = null;

    // After this, any code in SettingActivity that reads a bound view gets null.
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvBlacklistTitle = null;
    target.mTvBlacklistSubtitle = null;
    target.mLlBlacklist = null;
    target.mTvShowUnknownCallerTitle = null;
    target.mCbShowUnkonwnCallerTitle = null;
    target.mLlShowUnknownCaller = null;
    target.mTvShowMisssCallerTitle = null;
    target.mCbShowMisssCallerTitle = null;
    target.mLlShowMissedCaller = null;
    target.mTvShowPhonebookContacts = null;
    target.mCbShowPhonebookContacts = null;
    target.mLlShowPhonebookContacts = null;
    target.mSwitchBlock = null;
    target.mTvBlockTypeTitle = null;
    target.mTvBlockTypeSubtitle = null;
    target.mSwitchLockScreen = null;
    target.mTvShowAfterDetail = null;
    target.mCbShowAfterDetail = null;
    target.mLlShowAfterDetail = null;
    target.mLlLockScreen = null;

    // Listeners are removed last, from the saved views rather than the activity fields, which are
    // null by now. After this, a click on any of the eight views no longer reaches target.onClick.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlBlacklist.setOnClickListener(null);
    viewLlBlacklist = null;
    viewLlShowUnknownCaller.setOnClickListener(null);
    viewLlShowUnknownCaller = null;
    viewLlShowMissedCaller.setOnClickListener(null);
    viewLlShowMissedCaller = null;
    viewLlShowPhonebookContacts.setOnClickListener(null);
    viewLlShowPhonebookContacts = null;
    viewLlShowAfterDetail.setOnClickListener(null);
    viewLlShowAfterDetail = null;
    viewLlBlockType.setOnClickListener(null);
    viewLlBlockType = null;
    viewLlAddShortCut.setOnClickListener(null);
    viewLlAddShortCut = null;
  }
}
