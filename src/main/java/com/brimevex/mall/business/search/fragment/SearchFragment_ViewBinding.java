/*
 * Connects SearchFragment's @BindView fields to views in the inflated layout and routes clicks on
 * the clear button to searchClear. unbind reverses all of it. The binding keeps its own reference
 * to the clear view so it can detach that listener later.
 */
package com.brimevex.mall.business.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.QPFlowLayout;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View searchClearView;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    int view;

    view = AppResources.ViewIds.hot_flowlayout;
    target.mHotSearchFlowLayout = Utils.findRequiredViewAsType(source,view,"field 'mHotSearchFlowLayout'", QPFlowLayout.class);

    view = AppResources.ViewIds.history_flowlayout;
    target.mHistorySearchFlowLayout = Utils.findRequiredViewAsType(source,view,"field 'mHistorySearchFlowLayout'", QPFlowLayout.class);

    view = AppResources.ViewIds.history_layout;
    target.mHistoryLayout = Utils.findRequiredViewAsType(source,view,"field 'mHistoryLayout'", LinearLayout.class);

    view = AppResources.ViewIds.hot_search_layout;
    target.mHotSearchLayout = Utils.findRequiredViewAsType(source,view,"field 'mHotSearchLayout'", RelativeLayout.class);

    view = AppResources.ViewIds.search_clear_context_tv;
    searchClearView = Utils.findRequiredView(source,view,"method 'searchClear'");
    // The debouncing listener skips taps that arrive in the same frame as one it has already
    // accepted.
    searchClearView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchClear(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // target is nulled right after this check, so a second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHotSearchFlowLayout = null;
    target.mHistorySearchFlowLayout = null;
    target.mHistoryLayout = null;
    target.mHotSearchLayout = null;

    searchClearView.setOnClickListener(null);
    searchClearView = null;
  }
}
