/*
 * Binds a coupon view holder's view field to its child view in a given layout and clears it again
 * on unbind; the constructor must run before unbind, and unbind works only once.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.view.CouponShortItemView;

public class ShopDetailCouponAdapter$ShopDetailCouponHolder_ViewBinding implements Unbinder {
  private ShopDetailCouponAdapter.ShopDetailCouponHolder target;

  @UiThread
  public ShopDetailCouponAdapter$ShopDetailCouponHolder_ViewBinding(
      ShopDetailCouponAdapter.ShopDetailCouponHolder target, View source) {
    this.target = target;

    // Looks up the child by id inside source and casts it; if it is absent or of another type,
    // Butterknife throws, naming this field in the message.
    target.common_coupon_short_item_view = Utils.findRequiredViewAsType(source, AppResources.ViewIds.common_coupon_short_item_view, "field 'common_coupon_short_item_view'", CouponShortItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopDetailCouponAdapter.ShopDetailCouponHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.common_coupon_short_item_view = null;
  }
}
