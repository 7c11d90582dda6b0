/*
 * Fills three view fields of an OrderlistFragment from a root view when constructed, and clears
 * them in unbind. The binding holds the target until unbind, which can succeed only once.
 */
package com.brimevex.mall.frgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Binds the three fields by id; each view is required, so a missing id fails the binding.
 */
public class OrderlistFragment_ViewBinding implements Unbinder {
  private OrderlistFragment target;

  @UiThread
  public OrderlistFragment_ViewBinding(OrderlistFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, AppResources.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.order_list_recycler_view = Utils.findRequiredViewAsType(source, AppResources.id.order_list_recycler_view, "field 'order_list_recycler_view'", RecyclerView.class);
    // back_top uses the untyped lookup, so it stays a plain View, and its id comes from
    // AppResources.ViewIds rather than AppResources.id.
    target.back_top = Utils.findRequiredView(source, AppResources.ViewIds.back_top, "field 'back_top'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderlistFragment target = this.target;
    // A second unbind finds target already nulled below and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to these views.
    target.refreshLayout = null;
    target.order_list_recycler_view = null;
    target.back_top = null;
  }
}
