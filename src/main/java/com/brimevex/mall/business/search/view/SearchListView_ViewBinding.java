/*
 * Binds the fourteen child views of a SearchListView: the app bar, the search title bar, the
 * prompt row, the sort bar with its sort, sales and price entries and up and down arrows, the
 * back-to-top text, the refresh layout and the results list. The constructor assigns each lookup
 * straight into the target's fields and throws if any id is missing or typed differently, and
 * unbind nulls the same fields exactly once. Several fields are bound to ids whose names differ
 * from the field names, so renaming an id in the layout means editing the matching line here.
 */
package com.brimevex.mall.business.search.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchListView_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind detects this and throws.
   */
  private SearchListView target;

  @UiThread
  public SearchListView_ViewBinding(SearchListView target) {
    // Single-argument form searches the target's own hierarchy for the children.
    this(target, target);
  }

  @UiThread
  public SearchListView_ViewBinding(SearchListView target, View source) {
    this.target = target;

    target.mAppBarLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    // The layout element must be a SearchTitleBar, not just any view, or the type check throws.
    target.mTitleBar = Utils.findRequiredViewAsType(source, AppResources.ViewIds.search_bar, "field 'mTitleBar'", SearchTitleBar.class);
    target.mPromptLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.search_prompt_layout, "field 'mPromptLayout'", LinearLayout.class);
    target.mTvPrompt = Utils.findRequiredViewAsType(source, AppResources.ViewIds.search_prompt_tv, "field 'mTvPrompt'", TextView.class);
    target.mSortLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.search_sort_layout, "field 'mSortLayout'", LinearLayout.class);
    // Field and id names differ here and below: mTvSort is the comprehensive entry, mPriceLayout
    // is sort_layout and mTvPrice is sort_title.
    target.mTvSort = Utils.findRequiredViewAsType(source, AppResources.ViewIds.comprehensive, "field 'mTvSort'", TextView.class);
    target.mTvSales = Utils.findRequiredViewAsType(source, AppResources.ViewIds.sales_volume, "field 'mTvSales'", TextView.class);
    target.mPriceLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.sort_layout, "field 'mPriceLayout'", LinearLayout.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, AppResources.ViewIds.sort_title, "field 'mTvPrice'", TextView.class);
    // The back-to-top control is bound as a TextView, so the layout element must be one.
    target.mBackTop = Utils.findRequiredViewAsType(source, AppResources.ViewIds.back_top, "field 'mBackTop'", TextView.class);
    target.mSortUp = Utils.findRequiredViewAsType(source, AppResources.ViewIds.sort_up, "field 'mSortUp'", ImageView.class);
    target.mSortDown = Utils.findRequiredViewAsType(source, AppResources.ViewIds.sort_down, "field 'mSortDown'", ImageView.class);
    // A SmartRefreshLayout from the refresh library; its type must match the layout element
    // exactly.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.search_result_recycerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind fails on the check above.
    this.target = null;

    // Releases the fourteen references so the views can be collected while the list view object
    // survives.
    target.mAppBarLayout = null;
    target.mTitleBar = null;
    target.mPromptLayout = null;
    target.mTvPrompt = null;
    target.mSortLayout = null;
    target.mTvSort = null;
    target.mTvSales = null;
    target.mPriceLayout = null;
    target.mTvPrice = null;
    target.mBackTop = null;
    target.mSortUp = null;
    target.mSortDown = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
