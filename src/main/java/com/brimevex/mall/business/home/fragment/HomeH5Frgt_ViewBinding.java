/*
 * Butter Knife view binding for HomeH5Frgt: the constructor looks up the web view wrapper and
 * title view in the source layout and assigns them to the fragment's fields, and unbind clears
 * them again. Unbind may run only once per binding.
 */
package com.brimevex.mall.business.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.R;
import com.brimevex.mall.business.home.view.WebViewWrapper;
import com.brimevex.mall.view.title.MTTitleView;

public class HomeH5Frgt_ViewBinding implements Unbinder {
  private HomeH5Frgt target;

  @UiThread
  public HomeH5Frgt_ViewBinding(HomeH5Frgt target, View source) {
    this.target = target;

    target.webViewWrapper = Utils.findRequiredViewAsType(source, R.id.web_view_wrapper, "field 'webViewWrapper'", WebViewWrapper.class);
    target.mtTitleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'mtTitleView'", MTTitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeH5Frgt target = this.target;
    // A second unbind call throws here, since the first one nulled the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewWrapper = null;
    target.mtTitleView = null;
  }
}
