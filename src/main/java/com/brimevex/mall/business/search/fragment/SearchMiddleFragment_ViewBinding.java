/*
 * Binds SearchMiddleFragment's view fields and click handlers to views found under a source view,
 * and clears them again in unbind. The constructor looks up each required view by id and casts it
 * where a field type is needed. It wires the expand button to changeHistoryBlock and the
 * search_clear view to searchClear through DebouncingOnClickListener. The two clicked views are
 * kept in fields so that unbind can remove their listeners.
 */
package com.brimevex.mall.business.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.MTFlowLayout;
import com.brimevex.mall.view.QPFlowLayout;
import com.brimevex.mall.view.VariableQueueLayout;
import com.youth.banner.MTBanner;

public class SearchMiddleFragment_ViewBinding implements Unbinder {
  private SearchMiddleFragment target;

  /**
   * view2131427508 holds the expand button and view2131428481 holds the search_clear view. unbind
   * uses both to detach the click listeners.
   */
  private View view2131427508;
  private View view2131428481;

  @UiThread
  public SearchMiddleFragment_ViewBinding(final SearchMiddleFragment target, View source) {
    this.target = target;

    View view;
    target.mHistorySearchFlowLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.history_flowlayout, "field 'mHistorySearchFlowLayout'", MTFlowLayout.class);
    target.history_layout = Utils.findRequiredView(source, AppResources.IdRes2.history_layout, "field 'history_layout'");
    // One lookup serves both the button_expanded field and its click handler, so the error message
    // for a missing view names both.
    view = Utils.findRequiredView(source, AppResources.IdRes2.button_expanded, "field 'button_expanded' and method 'changeHistoryBlock'");
    target.button_expanded = Utils.castView(view, AppResources.IdRes2.button_expanded, "field 'button_expanded'", ImageView.class);
    view2131427508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeHistoryBlock(v);
      }
    });
    target.layout_history = Utils.findRequiredViewAsType(source, AppResources.IdRes2.layout_history, "field 'layout_history'", FrameLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, AppResources.IdRes2.search_banner, "field 'banner'", MTBanner.class);
    target.hotword_layout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.hotword, "field 'hotword_layout'", LinearLayout.class);
    target.mHotSearchFlowLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.hot_flowlayout_below, "field 'mHotSearchFlowLayout'", QPFlowLayout.class);
    target.network_error_layout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.network_error_layout, "field 'network_error_layout'", LinearLayout.class);
    target.retry_load = Utils.findRequiredViewAsType(source, AppResources.IdRes2.online_error_btn_retry, "field 'retry_load'", Button.class);
    target.activityWordsLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.activity_word_layout, "field 'activityWordsLayout'", VariableQueueLayout.class);
    // search_clear is only clicked, never stored on the fragment, so it is looked up without a
    // type cast.
    view = Utils.findRequiredView(source, AppResources.IdRes2.search_clear, "method 'searchClear'");
    view2131428481 = view;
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
    SearchMiddleFragment target = this.target;
    // target is set to null right after this check, so a second unbind call throws here instead of
    // running against cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHistorySearchFlowLayout = null;
    target.history_layout = null;
    target.button_expanded = null;
    target.layout_history = null;
    target.banner = null;
    target.hotword_layout = null;
    target.mHotSearchFlowLayout = null;
    target.network_error_layout = null;
    target.retry_load = null;
    target.activityWordsLayout = null;

    view2131427508.setOnClickListener(null);
    view2131427508 = null;
    view2131428481.setOnClickListener(null);
    view2131428481 = null;
  }
}
