package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class ServicePromisesViewAdapter$ServicePromisesHolder_ViewBinding implements Unbinder {
  private ServicePromisesViewAdapter.ServicePromisesHolder target;

  @UiThread
  public ServicePromisesViewAdapter$ServicePromisesHolder_ViewBinding(ServicePromisesViewAdapter.ServicePromisesHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the item view or is not a TextView. The quoted
    // text names the field in the error.
    target.title = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title, "field 'title'", TextView.class);
    target.msg = Utils.findRequiredViewAsType(source, AppResources.ViewIds.msg, "field 'msg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServicePromisesViewAdapter.ServicePromisesHolder target = this.target;
    // A second unbind throws here, because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.msg = null;
  }
}
