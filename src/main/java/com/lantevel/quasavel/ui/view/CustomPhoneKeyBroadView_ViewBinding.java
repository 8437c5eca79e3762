/*
 * Connects CustomPhoneKeyBroadView's annotated fields and its click method to views in the
 * inflated layout. ButterKnife.bind(this) in the keypad creates this binder. Its constructor looks
 * each id up under source, checks the view's type and stores it in the target's fields, and it
 * gives view_close a click listener that forwards to closeKeyBoard. unbind() reverses all of this
 * once and is called from the keypad's onDetachedFromWindow.
 */
package com.lantevel.quasavel.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stools.bluecallblocker.R;

public class CustomPhoneKeyBroadView_ViewBinding
  implements Unbinder
{
  /**
   * Non-null from construction until unbind(), which relies on null to detect a repeated call.
   */
  private CustomPhoneKeyBroadView target;
  /**
   * Kept so that unbind() can remove the click listener installed on it.
   */
  private View viewClose;
  
  /**
   * source is the root searched, here the keypad itself, since bind(this) received the view. Each
   * lookup throws if the id is missing from the layout or the view has another type, and the
   * quoted field or method name appears in the message.
   */
  public CustomPhoneKeyBroadView_ViewBinding(final CustomPhoneKeyBroadView target, View source)
  {
    this.target = target;
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    target.mLinTitle = Utils.findRequiredViewAsType(source, R.id.lin_title, "field 'mLinTitle'", LinearLayout.class);
    target.mLl1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'mLl1'", LinearLayout.class);
    target.mLl2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'mLl2'", LinearLayout.class);
    target.mLl3 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'mLl3'", LinearLayout.class);
    target.mLl4 = Utils.findRequiredViewAsType(source, R.id.ll_4, "field 'mLl4'", LinearLayout.class);
    target.mLl5 = Utils.findRequiredViewAsType(source, R.id.ll_5, "field 'mLl5'", LinearLayout.class);
    target.mLl6 = Utils.findRequiredViewAsType(source, R.id.ll_6, "field 'mLl6'", LinearLayout.class);
    target.mLl7 = Utils.findRequiredViewAsType(source, R.id.ll_7, "field 'mLl7'", LinearLayout.class);
    target.mLl8 = Utils.findRequiredViewAsType(source, R.id.ll_8, "field 'mLl8'", LinearLayout.class);
    target.mLl9 = Utils.findRequiredViewAsType(source, R.id.ll_9, "field 'mLl9'", LinearLayout.class);
    target.mLlA = Utils.findRequiredViewAsType(source, R.id.ll_a, "field 'mLlA'", LinearLayout.class);
    target.mLl0 = Utils.findRequiredViewAsType(source, R.id.ll_0, "field 'mLl0'", LinearLayout.class);
    target.mLlB = Utils.findRequiredViewAsType(source, R.id.ll_b, "field 'mLlB'", LinearLayout.class);
    target.mIvPhoneCall = Utils.findRequiredViewAsType(source, R.id.iv_phone_call, "field 'mIvPhoneCall'", ImageView.class);
    target.mLlKeyBoard = Utils.findRequiredViewAsType(source, R.id.ll_keyboard, "field 'mLlKeyBoard'", LinearLayout.class);
    // mViewDivider and mViewHint are declared as plain View, so only their presence is checked,
    // not their type.
    target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mViewHint = Utils.findRequiredView(source, R.id.view_bg_hint, "field 'mViewHint'");
    View view = Utils.findRequiredView(source, R.id.view_close, "method 'closeKeyBoard'");
    viewClose = view;
    // DebouncingOnClickListener drops clicks that follow another too quickly, so a fast double tap
    // on close reaches closeKeyBoard once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.closeKeyBoard();
      }
    });
    // The order here fixes the order of mTvViews: tv_1 to tv_9, tv_0, tv_a and tv_b, then the
    // *_char views for 2 to 9, 0, a and b. Utils.listOf gathers the 23 views into one list.
    target.mTvViews = Utils.listOf(new TextView[] { Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_5, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_6, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_7, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_8, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_9, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_0, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_a, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_b, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_2_char, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_3_char, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_4_char, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_5_char, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_6_char, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_7_char, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_8_char, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_9_char, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_0_char, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_a_char, "field 'mTvViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_b_char, "field 'mTvViews'", TextView.class) });
  }
  
  /**
   * target is cleared first, so a second call finds null and throws IllegalStateException. Every
   * bound field is set to null, and keypad methods that read them afterwards see null.
   */
  public void unbind()
  {
    CustomPhoneKeyBroadView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mTvNumber = null;
    target.mIvDelete = null;
    target.mLinTitle = null;
    target.mLl1 = null;
    target.mLl2 = null;
    target.mLl3 = null;
    target.mLl4 = null;
    target.mLl5 = null;
    target.mLl6 = null;
    target.mLl7 = null;
    target.mLl8 = null;
    target.mLl9 = null;
    target.mLlA = null;
    target.mLl0 = null;
    target.mLlB = null;
    target.mIvPhoneCall = null;
    target.mLlKeyBoard = null;
    target.mViewDivider = null;
    target.mTvHint = null;
    target.mViewHint = null;
    target.mTvViews = null;
    // Only the close listener is removed here; the listeners that initView set on the other views
    // stay in place.
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
