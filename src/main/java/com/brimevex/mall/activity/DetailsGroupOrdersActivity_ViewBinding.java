/*
 * Binds DetailsGroupOrdersActivity's views: the constructor fills mRecyclerView from the root view
 * and sends debounced clicks on the close view to clickDel, and unbind clears the field and that
 * listener, throwing if called a second time.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

/**
 * Binds DetailsGroupOrdersActivity's order list and routes the close view to clickDel.
 */
public class DetailsGroupOrdersActivity_ViewBinding implements Unbinder {
  private DetailsGroupOrdersActivity target;

  private View viewGroupDetailsOrderDel;

  @UiThread
  public DetailsGroupOrdersActivity_ViewBinding(final DetailsGroupOrdersActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    // Found only for its click; no field of the target holds it.
    view = Utils.findRequiredView(source, R.id.group_details_order_del, "method 'clickDel'");
    viewGroupDetailsOrderDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsGroupOrdersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Detaching the listener lets the view drop its reference to the target.
    viewGroupDetailsOrderDel.setOnClickListener(null);
    viewGroupDetailsOrderDel = null;
  }
}
