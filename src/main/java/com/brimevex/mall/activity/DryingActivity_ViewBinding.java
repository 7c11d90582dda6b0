/*
 * Fills DryingActivity's three view fields from source in one pass and nulls them again in unbind;
 * there are no click listeners to attach or remove.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

/**
 * Binds DryingActivity's anonymous toggle, image list and submit button.
 */
public class DryingActivity_ViewBinding implements Unbinder {
  private DryingActivity target;

  @UiThread
  public DryingActivity_ViewBinding(DryingActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, with the quoted field name in its message, when
    // source lacks the id or holds a view of another type.
    target.niming = Utils.findRequiredViewAsType(source, AppResources.id.niming, "field 'niming'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, AppResources.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.submit = Utils.findRequiredViewAsType(source, AppResources.id.submit, "field 'submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DryingActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.niming = null;
    target.recyclerView = null;
    target.submit = null;
  }
}
