package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources.ViewIds;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Fills MyCollectActivity's view fields by id. Each lookup throws if the view is missing or has
 * another type.
 */
public class MyCollectActivity_ViewBinding implements Unbinder {
  private MyCollectActivity target;

  @UiThread
  public MyCollectActivity_ViewBinding(MyCollectActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, ViewIds.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, ViewIds.viewPager, "field 'mViewPager'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, ViewIds.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectActivity target = this.target;
    // unbind may run only once. target is cleared first, so a second call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mViewPager = null;
    target.magicIndicator = null;
  }
}
