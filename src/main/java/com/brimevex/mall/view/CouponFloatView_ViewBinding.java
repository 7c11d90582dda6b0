/*
 * Wires CouponFloatView's couponRecyclerView field to the view with that id under a source view,
 * which defaults to the target, and clears it again on unbind.
 */
package com.brimevex.mall.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.R;

/**
 * Binds CouponFloatView's coupon grid.
 */
public class CouponFloatView_ViewBinding implements Unbinder {
  private CouponFloatView target;

  @UiThread
  public CouponFloatView_ViewBinding(CouponFloatView target) {
    this(target, target);
  }

  @UiThread
  public CouponFloatView_ViewBinding(CouponFloatView target, View source) {
    this.target = target;

    // Butter Knife throws if no view with this id exists or it is not a RecyclerView.
    target.couponRecyclerView = Utils.findRequiredViewAsType(source, R.id.couponRecyclerView, "field 'couponRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponFloatView target = this.target;
    // target is nulled on the first unbind, so any second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponRecyclerView = null;
  }
}
