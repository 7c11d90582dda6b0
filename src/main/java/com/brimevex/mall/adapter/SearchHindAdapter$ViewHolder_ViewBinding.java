/*
 * Connects a search hint row to its holder. The constructor finds the row's layout and title by id
 * and assigns them to the holder, and unbind, allowed only once, sets both back to null.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class SearchHindAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchHindAdapter.ViewHolder target;

  @UiThread
  public SearchHindAdapter$ViewHolder_ViewBinding(SearchHindAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both lookups are required, so a layout missing either id fails at bind time rather than at
    // first use.
    target.search_hind_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.search_hind_layout, "field 'search_hind_layout'", RelativeLayout.class);
    target.search_hind_title = Utils.findRequiredViewAsType(source, AppResources.ViewIds.search_hind_title, "field 'search_hind_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHindAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_hind_layout = null;
    target.search_hind_title = null;
  }
}
