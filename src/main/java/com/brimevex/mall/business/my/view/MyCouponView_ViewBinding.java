/*
 * Looks up the six views MyCouponView needs in a given source view, assigns them to its fields,
 * and clears them again on unbind.
 */
package com.brimevex.mall.business.my.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import com.brimevex.mall.app.AppResources;

/**
 * Binds MyCouponView's views (its @BindView fields) inside the view itself.
 */
public class MyCouponView_ViewBinding implements Unbinder {
  private MyCouponView target;

  @UiThread
  public MyCouponView_ViewBinding(final MyCouponView target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source, naming the field in the
    // message, so a layout missing any of these views fails at bind time.
    target.myLayout = Utils.findRequiredView(source, AppResources.IdRes2.myLayout, "field 'myLayout'");
    target.couponRv = Utils.findRequiredViewAsType(source, AppResources.IdRes2.couponRv, "field 'couponRv'", RecyclerView.class);
    target.line = Utils.findRequiredView(source, AppResources.IdRes2.line, "field 'line'");
    target.couponSize = Utils.findRequiredViewAsType(source, AppResources.IdRes2.couponSize, "field 'couponSize'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, AppResources.IdRes2.txtTitle, "field 'txtTitle'", TextView.class);
    target.activityIcon = Utils.findRequiredViewAsType(source, AppResources.ViewIds.activity_icon, "field 'activityIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCouponView target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myLayout = null;
    target.couponRv = null;
    target.line = null;
    target.couponSize = null;
    target.txtTitle = null;
    target.activityIcon = null;
  }
}
