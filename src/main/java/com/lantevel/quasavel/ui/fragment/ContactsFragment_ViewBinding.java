/*
 * Connects the five view fields of ContactsFragment, namely the list, the side bar and its tip
 * view, and the failure and no-data frames, to views in an inflated layout, then clears them on
 * unbind. The constructor looks up each view by id and expected type, and unbind sets every field
 * back to null.
 */
package com.lantevel.quasavel.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantevel.quasavel.ui.view.quicksidbar.QuickSideBarTipsView;
import com.lantevel.quasavel.ui.view.quicksidbar.QuickSideBarView;
import com.stools.bluecallblocker.R;

public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  /**
   * Each lookup fails at bind time if the id is missing or the view has another type. As a result,
   * the fragment's later calls such as initViews and updateLetterIndex can use these fields
   * without null checks.
   */
  public ContactsFragment_ViewBinding(ContactsFragment target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mQuickSideBarTipsView = Utils.findRequiredViewAsType(source, R.id.quickSideBarTipsView, "field 'mQuickSideBarTipsView'", QuickSideBarTipsView.class);
    target.mQuickSideBarView = Utils.findRequiredViewAsType(source, R.id.quickSideBarView, "field 'mQuickSideBarView'", QuickSideBarView.class);
    target.mFlDataFail = Utils.findRequiredViewAsType(source, R.id.fl_data_fail, "field 'mFlDataFail'", FrameLayout.class);
    target.mFlNoData = Utils.findRequiredViewAsType(source, R.id.fl_no_data, "field 'mFlNoData'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ContactsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mQuickSideBarTipsView = null;
    target.mQuickSideBarView = null;
    target.mFlDataFail = null;
    target.mFlNoData = null;
  }
}
