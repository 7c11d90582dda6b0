/*
 * Binds PreloadingWebviewActivity's single WebView field by id and clears it again on unbind.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class PreloadingWebviewActivity_ViewBinding implements Unbinder {
  private PreloadingWebviewActivity target;

  @UiThread
  public PreloadingWebviewActivity_ViewBinding(PreloadingWebviewActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException if the layout lacks this id or the view is not a WebView.
    target.preloading_webview = Utils.findRequiredViewAsType(source, R.id.preloading_webview, "field 'preloading_webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreloadingWebviewActivity target = this.target;
    // A repeated unbind throws here, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preloading_webview = null;
  }
}
