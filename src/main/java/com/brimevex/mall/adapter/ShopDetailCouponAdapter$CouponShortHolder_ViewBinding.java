/*
 * Fills CouponShortHolder's five fields from the coupon cell and nulls them in unbind, which may
 * run only once.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.R;

/**
 * Binds the views of ShopDetailCouponAdapter.CouponShortHolder under the coupon cell.
 */
public class ShopDetailCouponAdapter$CouponShortHolder_ViewBinding implements Unbinder {
  private ShopDetailCouponAdapter.CouponShortHolder target;

  @UiThread
  public ShopDetailCouponAdapter$CouponShortHolder_ViewBinding(ShopDetailCouponAdapter.CouponShortHolder target, View source) {
    this.target = target;

    // These lookups match CouponHalfHolder's binding id for id, so one cell layout satisfies both;
    // any missing id or wrong view type throws IllegalStateException.
    target.priceView = Utils.findRequiredViewAsType(source, R.id.text_coupon_price, "field 'priceView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.text_coupon_name, "field 'nameView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.text_coupon_valid_time, "field 'timeView'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.tv_take_status, "field 'statusView'", TextView.class);
    // The take-status mark must be an ImageView; price, name, time and status must be TextViews.
    target.markView = Utils.findRequiredViewAsType(source, R.id.iv_take_status_mark, "field 'markView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopDetailCouponAdapter.CouponShortHolder target = this.target;
    // After the first unbind target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceView = null;
    target.nameView = null;
    target.timeView = null;
    target.statusView = null;
    target.markView = null;
  }
}
