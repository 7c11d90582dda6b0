/*
 * Binds the title bar field and the search button's click to views in the fragment's inflated
 * layout, and unbind clears both again.
 */
package com.brimevex.mall.business.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.search.view.SearchTitleBar;

public class SearchEngineFragment_ViewBinding implements Unbinder {
  private SearchEngineFragment target;

  private View searchTvView;

  @UiThread
  public SearchEngineFragment_ViewBinding(final SearchEngineFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the view is missing or of another type, naming the field in the message.
    target.mSearchTitleBar = Utils.findRequiredViewAsType(source, AppResources.ViewIds.search_titlebar_layout, "field 'mSearchTitleBar'", SearchTitleBar.class);
    view = Utils.findRequiredView(source, AppResources.ViewIds.search_tv, "method 'clickSearch'");
    searchTvView = view;
    // The debouncing listener drops a click that arrives while the previous one is still being
    // posted, then forwards to clickSearch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickSearch(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchEngineFragment target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchTitleBar = null;

    searchTvView.setOnClickListener(null);
    searchTvView = null;
  }
}
