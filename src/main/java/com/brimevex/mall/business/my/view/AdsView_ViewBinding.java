package com.brimevex.mall.business.my.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.youth.banner.MTBanner;

/**
 * Binds AdsView's views by id within the view itself. Each view is required: a missing id or a
 * view of another type throws.
 */
public class AdsView_ViewBinding implements Unbinder {
  private AdsView target;

  @UiThread
  public AdsView_ViewBinding(AdsView target) {
    this(target, target);
  }

  @UiThread
  public AdsView_ViewBinding(AdsView target, View source) {
    this.target = target;

    target.mtBanner = Utils.findRequiredViewAsType(source, AppResources.IdRes2.mtBanner, "field 'mtBanner'", MTBanner.class);
    target.container = Utils.findRequiredView(source, AppResources.IdRes2.container, "field 'container'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtBanner = null;
    target.container = null;
  }
}
