/*
 * Connects a CouponView to its coupon_long_item_view child and its RecyclerView, and releases both
 * on unbind. Both lookups run in the constructor, so the view's children must already exist, and
 * unbind can be called only once.
 */
package com.brimevex.mall.business.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

/**
 * Binds CouponView's views by id within the view itself. Each view is required: a missing id or a
 * view of another type throws.
 */
public class CouponView_ViewBinding implements Unbinder {
  private CouponView target;

  @UiThread
  public CouponView_ViewBinding(CouponView target) {
    this(target, target);
  }

  @UiThread
  public CouponView_ViewBinding(CouponView target, View source) {
    this.target = target;

    // The child must be a CouponLongItemView from this package, because the lookup casts to that
    // class.
    target.couponLongItemView = Utils.findRequiredViewAsType(source, R.id.coupon_long_item_view, "field 'couponLongItemView'", CouponLongItemView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponLongItemView = null;
    target.mRecyclerView = null;
  }
}
