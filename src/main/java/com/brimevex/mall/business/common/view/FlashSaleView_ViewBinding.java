/*
 * Connects a FlashSaleView to its title, its RecyclerView and its link text, and releases them on
 * unbind. The lookups run at construction and throw on a missing or mistyped id, and unbind works
 * only once.
 */
package com.brimevex.mall.business.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

/**
 * Binds FlashSaleView's views by id within the view itself. Each view is required: a missing id or
 * a view of another type throws.
 */
public class FlashSaleView_ViewBinding implements Unbinder {
  private FlashSaleView target;

  @UiThread
  public FlashSaleView_ViewBinding(FlashSaleView target) {
    this(target, target);
  }

  @UiThread
  public FlashSaleView_ViewBinding(FlashSaleView target, View source) {
    this.target = target;

    // R.id.title is cast to FlashSaleTitle, a compound view from this package with its own binding
    // class, so the layout must use that class at this id.
    target.saleTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'saleTitle'", FlashSaleTitle.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.linkAll = Utils.findRequiredViewAsType(source, R.id.tv_link_all, "field 'linkAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashSaleView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saleTitle = null;
    target.recyclerView = null;
    target.linkAll = null;
  }
}
