/*
 * Binds MyOrderView's two fields when constructed and nulls them on unbind, which may run only
 * once.
 */
package com.brimevex.mall.business.my.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.solrato.lib_avgmargin.AvgMarginLayout;

/**
 * Binds MyOrderView's views by id within the view itself. Each view is required: a missing id or a
 * view of another type throws.
 */
public class MyOrderView_ViewBinding implements Unbinder {
  private MyOrderView target;

  @UiThread
  public MyOrderView_ViewBinding(MyOrderView target) {
    // Uses the view as its own source, so lookups search its own hierarchy.
    this(target, target);
  }

  @UiThread
  public MyOrderView_ViewBinding(MyOrderView target, View source) {
    this.target = target;

    target.avgLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.avgLayout, "field 'avgLayout'", AvgMarginLayout.class);
    // Found with findRequiredView rather than the typed lookup, so any View type fits here; only a
    // missing id throws.
    target.mMyOrderLayout = Utils.findRequiredView(source, AppResources.IdRes2.my_order_layout, "field 'mMyOrderLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target is what makes a later unbind call fail the null check above.
    this.target = null;

    target.avgLayout = null;
    target.mMyOrderLayout = null;
  }
}
