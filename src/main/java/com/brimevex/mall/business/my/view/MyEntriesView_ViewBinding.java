package com.brimevex.mall.business.my.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

/**
 * Binds MyEntriesView's views by id within the view itself. Each view is required: a missing id or
 * a view of another type throws.
 */
public class MyEntriesView_ViewBinding implements Unbinder {
  private MyEntriesView target;

  @UiThread
  public MyEntriesView_ViewBinding(MyEntriesView target) {
    this(target, target);
  }

  @UiThread
  public MyEntriesView_ViewBinding(MyEntriesView target, View source) {
    this.target = target;

    target.rvMyFeatures = Utils.findRequiredViewAsType(source, AppResources.IdRes2.rvMyFeatures, "field 'rvMyFeatures'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyEntriesView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyFeatures = null;
  }
}
