/*
 * Wires the eight child views of a SearchHotHistoryView into its fields and later releases them.
 * The constructor looks each id up under the source view and assigns the result straight to the
 * target's package-visible fields, throwing at once if a view is missing or has the wrong type.
 * unbind nulls the same fields and may run only once per binding; a second call throws
 * IllegalStateException.
 */
package com.brimevex.mall.business.search.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.QPFlowLayout;

public class SearchHotHistoryView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; its null state is what detects a repeated
   * unbind.
   */
  private SearchHotHistoryView target;

  @UiThread
  public SearchHotHistoryView_ViewBinding(SearchHotHistoryView target) {
    // Uses the target itself as the lookup root, as a custom view owns its own children.
    this(target, target);
  }

  @UiThread
  public SearchHotHistoryView_ViewBinding(SearchHotHistoryView target, View source) {
    this.target = target;

    // Bound as a plain View with no type check; every other field is checked against its declared
    // class, so changing a layout element's type means changing the field to match.
    target.mStatusBarView = Utils.findRequiredView(source, AppResources.ViewIds.status_bar_view, "field 'mStatusBarView'");
    target.mHotSearchLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.hot_search_layout, "field 'mHotSearchLayout'", RelativeLayout.class);
    target.mHotLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.hot_layout, "field 'mHotLayout'", LinearLayout.class);
    target.mHistoryLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.history_layout, "field 'mHistoryLayout'", LinearLayout.class);
    target.mTvSearchRefresh = Utils.findRequiredViewAsType(source, AppResources.ViewIds.search_refresh_tv, "field 'mTvSearchRefresh'", TextView.class);
    target.mTvClearHistory = Utils.findRequiredViewAsType(source, AppResources.ViewIds.search_clear_context_tv, "field 'mTvClearHistory'", TextView.class);
    target.mHotFlowLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.hot_flowlayout, "field 'mHotFlowLayout'", QPFlowLayout.class);
    target.mHistoryFlowLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.history_flowlayout, "field 'mHistoryFlowLayout'", QPFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHotHistoryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind fails on the check above instead of nulling
    // again.
    this.target = null;

    // Dropping these references lets the child views be collected even if the target object lives
    // on.
    target.mStatusBarView = null;
    target.mHotSearchLayout = null;
    target.mHotLayout = null;
    target.mHistoryLayout = null;
    target.mTvSearchRefresh = null;
    target.mTvClearHistory = null;
    target.mHotFlowLayout = null;
    target.mHistoryFlowLayout = null;
  }
}
