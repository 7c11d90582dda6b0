/*
 * Connects a search history or result holder to its row. The constructor finds the single required
 * text view by id and assigns it to search_msg, and unbind clears that field.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class SearchHistoryAndResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchHistoryAndResultAdapter.ViewHolder target;

  @UiThread
  public SearchHistoryAndResultAdapter$ViewHolder_ViewBinding(SearchHistoryAndResultAdapter.ViewHolder target, View source) {
    this.target = target;

    target.search_msg = Utils.findRequiredViewAsType(source, AppResources.ViewIds.search_msg, "field 'search_msg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryAndResultAdapter.ViewHolder target = this.target;
    // Unbinding twice throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_msg = null;
  }
}
