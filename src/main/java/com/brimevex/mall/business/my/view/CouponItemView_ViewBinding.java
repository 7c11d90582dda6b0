/*
 * Binds CouponItemView's seven fields to views in its layout when constructed, and clears them on
 * unbind; after unbind the binding holds no reference to the view.
 */
package com.brimevex.mall.business.my.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

/**
 * Binds CouponItemView's views by id within the view itself. Each view is required: a missing id
 * or a view of another type throws.
 */
public class CouponItemView_ViewBinding implements Unbinder {
  private CouponItemView target;

  @UiThread
  public CouponItemView_ViewBinding(CouponItemView target) {
    // With the view as its own source, every lookup searches the coupon view's own hierarchy.
    this(target, target);
  }

  @UiThread
  public CouponItemView_ViewBinding(CouponItemView target, View source) {
    this.target = target;

    target.goodsLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.goodsLayout, "field 'goodsLayout'", LinearLayout.class);
    target.couponLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.couponLayout, "field 'couponLayout'", LinearLayout.class);
    target.txtBtn = Utils.findRequiredViewAsType(source, AppResources.IdRes2.txtBtn, "field 'txtBtn'", TextView.class);
    // The countdown text is looked up as a CountDownTextView, so the view with this id in the
    // layout must be of that class or binding throws.
    target.txtCouponUseTimeTip = Utils.findRequiredViewAsType(source, AppResources.IdRes2.txtCouponUseTimeTip, "field 'txtCouponUseTimeTip'", CountDownTextView.class);
    target.txtCouponValue = Utils.findRequiredViewAsType(source, AppResources.IdRes2.txtCouponValue, "field 'txtCouponValue'", TextView.class);
    target.txtCouponDiscount = Utils.findRequiredViewAsType(source, AppResources.IdRes2.txtCouponDiscount, "field 'txtCouponDiscount'", TextView.class);
    target.imgCouponBg = Utils.findRequiredViewAsType(source, AppResources.IdRes2.imgCouponBg, "field 'imgCouponBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponItemView target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is copied to a local and cleared first, so the binding drops its reference before
    // the view's fields are nulled through the copy.
    this.target = null;

    target.goodsLayout = null;
    target.couponLayout = null;
    target.txtBtn = null;
    target.txtCouponUseTimeTip = null;
    target.txtCouponValue = null;
    target.txtCouponDiscount = null;
    target.imgCouponBg = null;
  }
}
