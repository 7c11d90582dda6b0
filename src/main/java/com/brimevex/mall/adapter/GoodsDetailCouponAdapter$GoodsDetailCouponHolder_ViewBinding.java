/*
 * Finds the coupon view inside a holder's item view when constructed and stores it in the holder's
 * field, then clears that field again through ButterKnife's Unbinder interface. The holder
 * reference is kept only until unbind, which drops it before clearing the field.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.view.CouponLongItemView;

public class GoodsDetailCouponAdapter$GoodsDetailCouponHolder_ViewBinding implements Unbinder {
  private GoodsDetailCouponAdapter.GoodsDetailCouponHolder target;

  @UiThread
  public GoodsDetailCouponAdapter$GoodsDetailCouponHolder_ViewBinding(
      GoodsDetailCouponAdapter.GoodsDetailCouponHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming this field, if the id is absent or the view is not a
    // CouponLongItemView, so the field is never left null after construction.
    target.coupon_long_item_view = Utils.findRequiredViewAsType(source, AppResources.ViewIds.coupon_long_item_view, "field 'coupon_long_item_view'", CouponLongItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailCouponAdapter.GoodsDetailCouponHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coupon_long_item_view = null;
  }
}
