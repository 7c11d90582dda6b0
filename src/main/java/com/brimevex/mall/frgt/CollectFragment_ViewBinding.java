/*
 * Assigns a fragment's refresh layout and recycler view fields from a root view, and nulls them
 * again on unbind. Each lookup is required and fails if the view id is absent or has the wrong
 * type.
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

public class CollectFragment_ViewBinding implements Unbinder {
  private CollectFragment target;

  @UiThread
  public CollectFragment_ViewBinding(CollectFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.order_list_recycler_view = Utils.findRequiredViewAsType(source, AppResources.ViewIds.order_list_recycler_view, "field 'order_list_recycler_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectFragment target = this.target;
    // Guards against calling unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views once they are torn down.
    target.refreshLayout = null;
    target.order_list_recycler_view = null;
  }
}
