/*
 * ButterKnife binding that looks up the required status bar view for BindWeChatActivity and clears
 * it on unbind.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class BindWeChatActivity_ViewBinding implements Unbinder {
  private BindWeChatActivity target;

  @UiThread public BindWeChatActivity_ViewBinding(BindWeChatActivity target, View source) {
    this.target = target;

    target.status_bar_view =
        Utils.findRequiredView(source, AppResources.IdRes2.status_bar_view, "field 'status_bar_view'");
  }

  @Override @CallSuper public void unbind() {
    BindWeChatActivity target = this.target;
    // A second unbind throws, since target is set to null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status_bar_view = null;
  }
}
