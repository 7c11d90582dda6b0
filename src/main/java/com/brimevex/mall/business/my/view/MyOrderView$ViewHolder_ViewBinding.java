package com.brimevex.mall.business.my.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

/**
 * Binds MyOrderView.ViewHolder's views by id within the view passed in. Each view is required: a
 * missing id or a view of another type throws.
 */
public class MyOrderView$ViewHolder_ViewBinding implements Unbinder {
  private MyOrderView.ViewHolder target;

  @UiThread
  public MyOrderView$ViewHolder_ViewBinding(MyOrderView.ViewHolder target, View source) {
    this.target = target;

    target.imgIcon = Utils.findRequiredViewAsType(source, AppResources.IdRes2.img_Icon, "field 'imgIcon'", ImageView.class);
    target.txtOrderTip = Utils.findRequiredViewAsType(source, AppResources.IdRes2.txt_OrderTip, "field 'txtOrderTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderView.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.txtOrderTip = null;
  }
}
