package com.brimevex.mall.business.order.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

/**
 * Binds OrderServiceItemView's views by id within the view itself. Each view is required: a
 * missing id or a view of another type throws.
 */
public class OrderServiceItemView_ViewBinding implements Unbinder {
  private OrderServiceItemView target;

  @UiThread
  public OrderServiceItemView_ViewBinding(OrderServiceItemView target) {
    this(target, target);
  }

  @UiThread
  public OrderServiceItemView_ViewBinding(OrderServiceItemView target, View source) {
    this.target = target;

    target.serviceTitleTv = Utils.findRequiredViewAsType(source, R.id.service_title, "field 'serviceTitleTv'", TextView.class);
    target.serviceContent = Utils.findRequiredViewAsType(source, R.id.service_content, "field 'serviceContent'", TextView.class);
    target.serviceStatusTv = Utils.findRequiredViewAsType(source, R.id.service_status_tv, "field 'serviceStatusTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderServiceItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serviceTitleTv = null;
    target.serviceContent = null;
    target.serviceStatusTv = null;
  }
}
