/*
 * Binds a BrowserActivity's title bar and web view wrapper to the views found by id in the source
 * layout, and later clears both fields. Run the constructor once the layout exists; call unbind
 * once.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.R;
import com.brimevex.mall.business.home.view.WebViewWrapper;
import com.brimevex.mall.view.title.MTTitleView;

public class BrowserActivity_ViewBinding implements Unbinder {
  private BrowserActivity target;

  @UiThread
  public BrowserActivity_ViewBinding(BrowserActivity target, View source) {
    this.target = target;

    target.mtTitleView = Utils.findRequiredViewAsType(source, R.id.mtTitleView, "field 'mtTitleView'", MTTitleView.class);
    // Butter Knife's findRequiredViewAsType throws if the id is missing from the source or the
    // view is not of the given class, so a layout mismatch fails at bind time.
    target.webViewWrapper = Utils.findRequiredViewAsType(source, R.id.obveLiaWebViewWrapper, "field 'webViewWrapper'", WebViewWrapper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserActivity target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind call throws instead
    // of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtTitleView = null;
    target.webViewWrapper = null;
  }
}
