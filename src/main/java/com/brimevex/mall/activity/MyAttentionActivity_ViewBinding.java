/*
 * Fills MyAttentionActivity's refresh layout and list fields from source and nulls them in unbind;
 * no listeners are involved.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Binds MyAttentionActivity's refresh layout and shop list, found under the list content view the
 * activity inflates.
 */
public class MyAttentionActivity_ViewBinding implements Unbinder {
  private MyAttentionActivity target;

  @UiThread
  public MyAttentionActivity_ViewBinding(MyAttentionActivity target, View source) {
    this.target = target;

    // RefreshLayout is an interface, so the lookup checks that the view found under refreshLayout
    // implements it and throws IllegalStateException if not.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.order_list_recycler_view = Utils.findRequiredViewAsType(source, R.id.order_list_recycler_view, "field 'order_list_recycler_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAttentionActivity target = this.target;
    // Calling unbind a second time throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.order_list_recycler_view = null;
  }
}
