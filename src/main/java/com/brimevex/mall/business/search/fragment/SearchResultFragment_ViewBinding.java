package com.brimevex.mall.business.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.business.home.view.WebViewWrapper;

/**
 * Binds SearchResultFragment's web view wrapper, which the fragment gives only as a number and is
 * looked up by that number.
 */
public class SearchResultFragment_ViewBinding implements Unbinder {
  private SearchResultFragment target;

  @UiThread
  public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
    this.target = target;

    target.webViewWrapper = Utils.findRequiredViewAsType(source, 2131429130, "field 'webViewWrapper'", WebViewWrapper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewWrapper = null;
  }
}
