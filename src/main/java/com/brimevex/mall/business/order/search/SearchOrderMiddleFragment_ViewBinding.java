/*
 * Binds SearchOrderMiddleFragment's flow layout and history container from a root view and routes
 * clicks on the clear control to searchClear; unbind reverses both. Lookups throw
 * IllegalStateException when a required id is missing or has the wrong type, and unbind throws if
 * it is called twice.
 */
package com.brimevex.mall.business.order.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.R;
import com.brimevex.mall.view.QPFlowLayout;

public class SearchOrderMiddleFragment_ViewBinding implements Unbinder {
  private SearchOrderMiddleFragment target;

  private View searchClearView;

  @UiThread
  public SearchOrderMiddleFragment_ViewBinding(final SearchOrderMiddleFragment target,
      View source) {
    this.target = target;

    View view;
    target.mHistorySearchFlowLayout = Utils.findRequiredViewAsType(source, R.id.history_flowlayout, "field 'mHistorySearchFlowLayout'", QPFlowLayout.class);
    target.mHistoryLayout = Utils.findRequiredView(source, R.id.history_layout, "field 'mHistoryLayout'");
    view = Utils.findRequiredView(source, R.id.search_clear_context_tv, "method 'searchClear'");
    searchClearView = view;
    // Debounced, so a rapid double tap clears and reloads only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchClear(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchOrderMiddleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields makes updateHistoryBlock's null check skip drawing when a load finishes
    // after unbind.
    target.mHistorySearchFlowLayout = null;
    target.mHistoryLayout = null;

    searchClearView.setOnClickListener(null);
    searchClearView = null;
  }
}
