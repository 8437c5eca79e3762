/*
 * Binds QueryTelBelongActivity's views. The constructor looks up each required view by id in the
 * source view, casts it and stores it in the activity's field. It also sets debouncing click
 * listeners on the search, delete and detail views, and all three forward to onViewClicked. unbind
 * undoes this once, clearing the fields and listeners, and throws if called again.
 */
package com.lantevel.quasavel.ui.activity.querytelnumber;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantevel.quasavel.ui.view.CircleImageView;
import com.stools.bluecallblocker.R;

public class QueryTelBelongActivity_ViewBinding implements Unbinder {
  private QueryTelBelongActivity target;

  /**
   * The three clicked views are kept only so unbind can detach their listeners.
   */
  private View searchView;

  private View deleteView;

  private View detailView;

  public QueryTelBelongActivity_ViewBinding(final QueryTelBelongActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or of the wrong type, so the layout must
    // contain every bound view.
    target.mEtQueryTel = Utils.findRequiredViewAsType(source, R.id.et_query_tel, "field 'mEtQueryTel'", AppCompatEditText.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
    // Search and delete are both fields and click targets, so one lookup feeds both the cast and
    // the listener.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onViewClicked'");
    target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    searchView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after another, so a fast double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_et, "field 'mIvDeleteEt' and method 'onViewClicked'");
    target.mIvDeleteEt = Utils.castView(view, R.id.iv_delete_et, "field 'mIvDeleteEt'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLlNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'mLlNoData'", LinearLayout.class);
    target.mLlSearchResult = Utils.findRequiredViewAsType(source, R.id.ll_search_result, "field 'mLlSearchResult'", LinearLayout.class);
    target.mLlPb = Utils.findRequiredViewAsType(source, R.id.ll_pb, "field 'mLlPb'", LinearLayout.class);
    // The detail button has no field; only its listener and a reference for unbind are kept.
    view = Utils.findRequiredView(source, R.id.iv_detail, "method 'onViewClicked'");
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    QueryTelBelongActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtQueryTel = null;
    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvDetail = null;
    target.mIvSearch = null;
    target.mIvDeleteEt = null;
    target.mLlNoData = null;
    target.mLlSearchResult = null;
    target.mLlPb = null;

    // Removing the listeners drops their references to the activity.
    searchView.setOnClickListener(null);
    searchView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    detailView.setOnClickListener(null);
    detailView = null;
  }
}
