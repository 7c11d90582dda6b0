/*
 * Assigns the RecyclerView field of MyFeaturesView from a source view and clears it on unbind.
 */
package com.brimevex.mall.business.my.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class MyFeaturesView_ViewBinding implements Unbinder {
  private MyFeaturesView target;

  @UiThread
  public MyFeaturesView_ViewBinding(MyFeaturesView target) {
    // For a target that is also the root holding its own child views.
    this(target, target);
  }

  @UiThread
  public MyFeaturesView_ViewBinding(MyFeaturesView target, View source) {
    this.target = target;

    target.rvMyFeatures = Utils.findRequiredViewAsType(source, AppResources.ViewIds.rvMyFeatures, "field 'rvMyFeatures'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFeaturesView target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyFeatures = null;
  }
}
