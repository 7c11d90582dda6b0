/*
 * Fills a two-column holder's layout field from a view hierarchy on construction and releases it
 * on unbind, which may be called only once per binding.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.view.StaggeredGridItemView;

public class ShopDetailsAdapter$TwoColumnHolder_ViewBinding implements Unbinder {
  private ShopDetailsAdapter.TwoColumnHolder target;

  @UiThread
  public ShopDetailsAdapter$TwoColumnHolder_ViewBinding(
      ShopDetailsAdapter.TwoColumnHolder target, View source) {
    this.target = target;

    target.mLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.layout, "field 'mLayout'", StaggeredGridItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopDetailsAdapter.TwoColumnHolder target = this.target;
    // A null target means unbind already ran, so a second call fails fast instead of silently
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
  }
}
