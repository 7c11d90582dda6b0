/*
 * Connects a service promise holder to its row view. The constructor looks up five required
 * children by their R2 ids, checks each view's type and stores it on the holder. Unbind nulls them
 * again so the holder drops its views.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.brimevex.mall.R2;

/**
 * Binds a service promise row of ServicePromisesViewAdapter (its @BindView fields).
 */
public class ServicePromisesViewAdapter$ServicePromisesHolder_ViewBinding implements Unbinder {
  private ServicePromisesViewAdapter.ServicePromisesHolder target;

  @UiThread
  public ServicePromisesViewAdapter$ServicePromisesHolder_ViewBinding(final ServicePromisesViewAdapter.ServicePromisesHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or names a view of another class, with the
    // quoted field in the message.
    target.moreView = Utils.findRequiredViewAsType(source, R2.id.more_tv, "field 'moreView'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R2.id.title, "field 'title'", TextView.class);
    target.msg = Utils.findRequiredViewAsType(source, R2.id.msg, "field 'msg'", TextView.class);
    target.moreIconView = Utils.findRequiredViewAsType(source, R2.id.more_iv, "field 'moreIconView'", ImageView.class);
    target.vipView = Utils.findRequiredViewAsType(source, R2.id.potential_vip_icon, "field 'vipView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServicePromisesViewAdapter.ServicePromisesHolder target = this.target;
    // Only one unbind is allowed, and the stored target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreView = null;
    target.title = null;
    target.msg = null;
    target.moreIconView = null;
    target.vipView = null;
  }
}
