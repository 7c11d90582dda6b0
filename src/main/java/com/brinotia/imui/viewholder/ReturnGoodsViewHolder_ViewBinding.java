/*
 * Assigns nine view fields of a ReturnGoodsViewHolder from the item view and clears them again on
 * unbind. One instance serves one bind and at most one unbind, with target acting as the flag
 * between them. goodsLayout is the only field that is neither a TextView nor an ImageView, and it
 * must be a RoundAngleLayout.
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
 * Binds ReturnGoodsViewHolder's views by id within the view passed in. Each view is required: a
 * missing id or a view of another type throws.
 */
public class ReturnGoodsViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are gone.
   */
  private ReturnGoodsViewHolder target;

  @UiThread
  public ReturnGoodsViewHolder_ViewBinding(ReturnGoodsViewHolder target, View source) {
    this.target = target;

    // If any lookup throws, the fields assigned before it stay set and target stays non-null.
    target.imgGoods = Utils.findRequiredViewAsType(source, R.id.imgGoods, "field 'imgGoods'", ImageView.class);
    target.goodsLayout = Utils.findRequiredViewAsType(source, R.id.goodsLayout, "field 'goodsLayout'", RoundAngleLayout.class);
    target.txtGoodsName = Utils.findRequiredViewAsType(source, R.id.txtGoodsName, "field 'txtGoodsName'", TextView.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txtConfirm, "field 'txtConfirm'", TextView.class);
    target.txtOrderInfo = Utils.findRequiredViewAsType(source, R.id.txtOrderInfo, "field 'txtOrderInfo'", TextView.class);
    target.txtReturnTip = Utils.findRequiredViewAsType(source, R.id.txtReturnTip, "field 'txtReturnTip'", TextView.class);
    target.txtTip = Utils.findRequiredViewAsType(source, R.id.txtTip, "field 'txtTip'", TextView.class);
    target.txtReceiver = Utils.findRequiredViewAsType(source, R.id.txtReceiver, "field 'txtReceiver'", TextView.class);
    target.txtReturnAddress = Utils.findRequiredViewAsType(source, R.id.txtReturnAddress, "field 'txtReturnAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnGoodsViewHolder target = this.target;
    // A second unbind fails fast here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the nine fields that the constructor set.
    target.imgGoods = null;
    target.goodsLayout = null;
    target.txtGoodsName = null;
    target.txtConfirm = null;
    target.txtOrderInfo = null;
    target.txtReturnTip = null;
    target.txtTip = null;
    target.txtReceiver = null;
    target.txtReturnAddress = null;
  }
}
