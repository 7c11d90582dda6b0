/*
 * Binds OrderMineActivity's pager and tab indicator from the given root view. unbind() nulls both
 * fields and the stored activity, and a repeat call throws IllegalStateException.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources.ViewIds;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class OrderMineActivity_ViewBinding implements Unbinder {
  private OrderMineActivity target;

  @UiThread
  public OrderMineActivity_ViewBinding(OrderMineActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing or the view is of another type, so a
    // layout that changes these views fails when the screen opens.
    target.mViewPager = Utils.findRequiredViewAsType(source, ViewIds.viewPager, "field 'mViewPager'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, ViewIds.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderMineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.magicIndicator = null;
  }
}
