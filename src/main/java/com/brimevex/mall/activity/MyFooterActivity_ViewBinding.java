/*
 * Binds MyFooterActivity's four buttons from the given root, and clears them again in unbind(),
 * which may run only once per binding.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources.ViewIds;

public class MyFooterActivity_ViewBinding implements Unbinder {
  private MyFooterActivity target;

  @UiThread
  public MyFooterActivity_ViewBinding(MyFooterActivity target, View source) {
    this.target = target;

    target.add = Utils.findRequiredViewAsType(source, ViewIds.add, "field 'add'", Button.class);
    target.del = Utils.findRequiredViewAsType(source, ViewIds.del, "field 'del'", Button.class);
    // The gai and cha ids go into modifyButton and queryButton. The quoted text is only the
    // description used in the error thrown when a required view is missing.
    target.modifyButton = Utils.findRequiredViewAsType(source, ViewIds.gai, "field 'gai'", Button.class);
    target.queryButton = Utils.findRequiredViewAsType(source, ViewIds.cha, "field 'cha'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFooterActivity target = this.target;
    // This guard stops a second unbind() from clearing an activity that the binding no longer
    // holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.add = null;
    target.del = null;
    target.modifyButton = null;
    target.queryButton = null;
  }
}
