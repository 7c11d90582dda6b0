/*
 * Binds NotificationTipView's open-push text and its notify row to views found under a source
 * view, and unbind clears them again. After unbind the binding can't be used, and a second unbind
 * throws.
 */
package com.brimevex.mall.business.my.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

/**
 * Binds NotificationTipView's views by id within the view itself. Each view is required: a missing
 * id or a view of another type throws.
 */
public class NotificationTipView_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeated unbind is detected.
   */
  private NotificationTipView target;

  @UiThread
  public NotificationTipView_ViewBinding(NotificationTipView target) {
    // Uses the view as its own search root, so both ids must be inside its own children.
    this(target, target);
  }

  @UiThread
  public NotificationTipView_ViewBinding(NotificationTipView target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here, so notifyLayout is then never set.
    target.txtOpenNotify = Utils.findRequiredViewAsType(source, AppResources.IdRes2.txt_open_notify, "field 'txtOpenNotify'", TextView.class);
    target.notifyLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.notify_layout, "field 'notifyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationTipView target = this.target;
    // Fails loudly on a second call rather than nulling fields that may have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtOpenNotify = null;
    target.notifyLayout = null;
  }
}
