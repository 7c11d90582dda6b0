/*
 * The constructor fills eleven view fields of an OrderConfirmViewHolder from one inflated item
 * view, and unbind later clears those same fields so the holder stops referencing the views. The
 * target reference is the only state: it is set in the constructor and nulled by the first unbind,
 * so each binding serves exactly one bind followed by at most one unbind.
 */
package com.brinotia.imui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.view.RoundAngleLayout;
import com.brinotia.imui.R;

/**
 * Binds OrderConfirmViewHolder's views by id within the view passed in. Each view is required: a
 * missing id or a view of another type throws.
 */
public class OrderConfirmViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it becomes null after unbind, which is how a repeated unbind is detected.
   */
  private OrderConfirmViewHolder target;

  @UiThread
  public OrderConfirmViewHolder_ViewBinding(OrderConfirmViewHolder target, View source) {
    this.target = target;

    // The lookup runs within source only, and the quoted field name is what the thrown error names
    // if imgGoods is absent or is not an ImageView.
    target.imgGoods = Utils.findRequiredViewAsType(source, R.id.imgGoods, "field 'imgGoods'", ImageView.class);
    target.txtGoodsName = Utils.findRequiredViewAsType(source, R.id.txtGoodsName, "field 'txtGoodsName'", TextView.class);
    target.txtOrderInfo = Utils.findRequiredViewAsType(source, R.id.txtOrderInfo, "field 'txtOrderInfo'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", TextView.class);
    // goodsLayout must be a RoundAngleLayout or a subclass of it, not just any layout.
    target.goodsLayout = Utils.findRequiredViewAsType(source, R.id.goodsLayout, "field 'goodsLayout'", RoundAngleLayout.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txtConfirm, "field 'txtConfirm'", TextView.class);
    target.txtModify = Utils.findRequiredViewAsType(source, R.id.txtModify, "field 'txtModify'", TextView.class);
    target.txtConfirmStatus = Utils.findRequiredViewAsType(source, R.id.txtConfirmStatus, "field 'txtConfirmStatus'", TextView.class);
    target.txtTip = Utils.findRequiredViewAsType(source, R.id.txtTip, "field 'txtTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken before the field is cleared, so the nulling below still reaches the
    // holder.
    OrderConfirmViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgGoods = null;
    target.txtGoodsName = null;
    target.txtOrderInfo = null;
    target.txtName = null;
    target.txtPhone = null;
    target.txtAddress = null;
    target.goodsLayout = null;
    target.txtConfirm = null;
    target.txtModify = null;
    target.txtConfirmStatus = null;
    target.txtTip = null;
  }
}
