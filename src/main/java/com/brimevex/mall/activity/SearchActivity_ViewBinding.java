/*
 * Wires SearchActivity's views and click handlers. The constructor looks up each required id in
 * the source view and stores the result in the activity's field, and for clickable ids it also
 * attaches a debounced listener that forwards to the matching activity method. Each clickable view
 * is also kept in a private field here so unbind can detach its listener after clearing the
 * activity's fields. Eight views get listeners, including the title bar's left button, which is
 * not stored in any activity field.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.brimevex.mall.R;
import com.brimevex.mall.view.QPFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on the first unbind, so a null value means the bindings are gone.
   */
  private SearchActivity target;

  /**
   * These references exist only so unbind can remove the listeners, since the activity's own
   * fields are nulled before that step.
   */
  private View searchDelView;
  private View searchView;
  private View clearContextView;
  private View comprehensiveView;
  private View salesVolumeView;
  private View sortLayoutView;
  private View backTopView;
  private View titleLeftView;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    target.search_titlebar_layout = Utils.findRequiredViewAsType(source, R.id.search_titlebar_layout, "field 'search_titlebar_layout'", LinearLayout.class);
    target.search_sort_layout = Utils.findRequiredViewAsType(source, R.id.search_sort_layout, "field 'search_sort_layout'", LinearLayout.class);
    target.search_prompt_layout = Utils.findRequiredViewAsType(source, R.id.search_prompt_layout, "field 'search_prompt_layout'", LinearLayout.class);
    target.search_prompt_tv = Utils.findRequiredViewAsType(source, R.id.search_prompt_tv, "field 'search_prompt_tv'", TextView.class);
    target.search_text = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'search_text'", EditText.class);
    View view;
    // findRequiredView is used instead of findRequiredViewAsType when the view also takes a
    // listener. The untyped view is kept for the listener, and castView then checks its type for
    // the field. The description names both the field and the method, so a missing id is reported
    // against both.
    view = Utils.findRequiredView(source, R.id.search_del_btn, "field 'search_del_btn' and method 'searchDel'");
    target.search_del_btn = Utils.castView(view, R.id.search_del_btn, "field 'search_del_btn'", Button.class);
    searchDelView = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other such listener, until
    // the main thread has handled the previous one, so a double tap calls searchDel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchDel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_tv, "field 'search_tv' and method 'clickSearch'");
    target.search_tv = Utils.castView(view, R.id.search_tv, "field 'search_tv'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSearch(v);
      }
    });
    target.search_history_layout = Utils.findRequiredViewAsType(source, R.id.search_history_layout, "field 'search_history_layout'", ScrollView.class);
    target.search_refresh_tv = Utils.findRequiredViewAsType(source, R.id.search_refresh_tv, "field 'search_refresh_tv'", TextView.class);
    target.hot_flowlayout = Utils.findRequiredViewAsType(source, R.id.hot_flowlayout, "field 'hot_flowlayout'", QPFlowLayout.class);
    target.history_flowlayout = Utils.findRequiredViewAsType(source, R.id.history_flowlayout, "field 'history_flowlayout'", QPFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.search_clear_context_tv, "field 'search_clear_context_tv' and method 'searchClear'");
    target.search_clear_context_tv = Utils.castView(view, R.id.search_clear_context_tv, "field 'search_clear_context_tv'", TextView.class);
    clearContextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchClear(v);
      }
    });
    target.hot_search_layout = Utils.findRequiredViewAsType(source, R.id.hot_search_layout, "field 'hot_search_layout'", RelativeLayout.class);
    target.history_layout = Utils.findRequiredViewAsType(source, R.id.history_layout, "field 'history_layout'", LinearLayout.class);
    target.search_result_layout = Utils.findRequiredViewAsType(source, R.id.search_result_layout, "field 'search_result_layout'", RelativeLayout.class);
    // Field names need not match ids: this field is bound from search_result_recycerView.
    target.mPullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_result_recycerView, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.search_hind_recycerView = Utils.findRequiredViewAsType(source, R.id.search_hind_recycerView, "field 'search_hind_recycerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.comprehensive, "field 'comprehensive' and method 'clickComprehensive'");
    target.comprehensive = Utils.castView(view, R.id.comprehensive, "field 'comprehensive'", TextView.class);
    comprehensiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickComprehensive(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sales_volume, "field 'sales_volume' and method 'clicksalesVolume'");
    target.sales_volume = Utils.castView(view, R.id.sales_volume, "field 'sales_volume'", TextView.class);
    salesVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicksalesVolume(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_layout, "field 'sort_layout' and method 'clickSortLayout'");
    target.sort_layout = Utils.castView(view, R.id.sort_layout, "field 'sort_layout'", LinearLayout.class);
    sortLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSortLayout(v);
      }
    });
    target.sort_title = Utils.findRequiredViewAsType(source, R.id.sort_title, "field 'sort_title'", TextView.class);
    target.sort_up = Utils.findRequiredViewAsType(source, R.id.sort_up, "field 'sort_up'", ImageView.class);
    target.sort_down = Utils.findRequiredViewAsType(source, R.id.sort_down, "field 'sort_down'", ImageView.class);
    target.online_error_layout = Utils.findRequiredViewAsType(source, R.id.online_error_layout, "field 'online_error_layout'", LinearLayout.class);
    // The retry button is bound as a field only, and no listener is attached to it here.
    target.online_error_btn_retry = Utils.findRequiredViewAsType(source, R.id.online_error_btn_retry, "field 'online_error_btn_retry'", Button.class);
    view = Utils.findRequiredView(source, R.id.back_top, "field 'back_top' and method 'clickBackTop'");
    target.back_top = Utils.castView(view, R.id.back_top, "field 'back_top'", TextView.class);
    backTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBackTop(v);
      }
    });
    // Only the method is bound for this id, so it gets no activity field, but its view is still
    // tracked for unbind.
    view = Utils.findRequiredView(source, R.id.title_btn_left, "method 'clickBtnLeft'");
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnLeft(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Throwing before any other work keeps a second call away from the listener views, which are
    // null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_titlebar_layout = null;
    target.search_sort_layout = null;
    target.search_prompt_layout = null;
    target.search_prompt_tv = null;
    target.search_text = null;
    target.search_del_btn = null;
    target.search_tv = null;
    target.search_history_layout = null;
    target.search_refresh_tv = null;
    target.hot_flowlayout = null;
    target.history_flowlayout = null;
    target.search_clear_context_tv = null;
    target.hot_search_layout = null;
    target.history_layout = null;
    target.search_result_layout = null;
    target.mPullToRefreshRecyclerView = null;
    target.search_hind_recycerView = null;
    target.comprehensive = null;
    target.sales_volume = null;
    target.sort_layout = null;
    target.sort_title = null;
    target.sort_up = null;
    target.sort_down = null;
    target.online_error_layout = null;
    target.online_error_btn_retry = null;
    target.back_top = null;

    // Listeners are removed as well as references dropped. Each one holds the target captured in
    // the constructor and would otherwise still call into the activity on a click after unbind.
    searchDelView.setOnClickListener(null);
    searchDelView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    clearContextView.setOnClickListener(null);
    clearContextView = null;
    comprehensiveView.setOnClickListener(null);
    comprehensiveView = null;
    salesVolumeView.setOnClickListener(null);
    salesVolumeView = null;
    sortLayoutView.setOnClickListener(null);
    sortLayoutView = null;
    backTopView.setOnClickListener(null);
    backTopView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
