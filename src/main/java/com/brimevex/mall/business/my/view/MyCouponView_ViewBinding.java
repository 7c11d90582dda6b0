package com.brimevex.mall.business.my.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class MyCouponView_ViewBinding implements Unbinder {
  private MyCouponView target;

  @UiThread
  public MyCouponView_ViewBinding(MyCouponView target) {
    // The view is both the target and the root the child views are searched under.
    this(target, target);
  }

  @UiThread
  public MyCouponView_ViewBinding(MyCouponView target, View source) {
    this.target = target;

    // Each findRequired call throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.line = Utils.findRequiredView(source, AppResources.ViewIds.line, "field 'line'");
    target.couponSize = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_coupon_size, "field 'couponSize'", TextView.class);
    target.myLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.my_coupon, "field 'myLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.activityIcon = Utils.findRequiredViewAsType(source, AppResources.ViewIds.activity_icon, "field 'activityIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCouponView target = this.target;
    // Calling unbind twice throws; the target is cleared first so the view is no longer held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the field references lets the child views be collected with the layout.
    target.line = null;
    target.couponSize = null;
    target.myLayout = null;
    target.recyclerView = null;
    target.activityIcon = null;
  }
}
