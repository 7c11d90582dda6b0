/*
 * Binds the sixteen annotated views of PaymentActivity. ButterKnife.bind finds this class through
 * the PaymentActivity_ViewBinding naming convention, and its constructor looks each id up in the
 * given source view and writes the result into the matching field. unbind later nulls those same
 * fields so the activity stops referencing the views. The quoted field descriptions appear only in
 * error messages.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class PaymentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses null as its already-cleared
   * marker.
   */
  private PaymentActivity target;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target, View source) {
    this.target = target;

    target.mUserMsg = Utils.findRequiredViewAsType(source, R.id.payment_address_name, "field 'mUserMsg'", TextView.class);
    target.mAddressDetails = Utils.findRequiredViewAsType(source, R.id.payment_address_details, "field 'mAddressDetails'", TextView.class);
    target.mShopIcon = Utils.findRequiredViewAsType(source, R.id.payment_goods_shop_icon, "field 'mShopIcon'", ImageView.class);
    target.mShopName = Utils.findRequiredViewAsType(source, R.id.payment_goods_shop_name, "field 'mShopName'", TextView.class);
    target.mGoodsIcon = Utils.findRequiredViewAsType(source, R.id.payment_goods_icon, "field 'mGoodsIcon'", ImageView.class);
    target.mGoodsName = Utils.findRequiredViewAsType(source, R.id.payment_goods_name, "field 'mGoodsName'", TextView.class);
    target.mGoodsDetalis = Utils.findRequiredViewAsType(source, R.id.payment_goods_detalis, "field 'mGoodsDetalis'", TextView.class);
    target.mGoodsDetalisOne = Utils.findRequiredViewAsType(source, R.id.payment_goods_detalis_one, "field 'mGoodsDetalisOne'", TextView.class);
    target.mGoodsPrice = Utils.findRequiredViewAsType(source, R.id.payment_goods_price, "field 'mGoodsPrice'", TextView.class);
    target.mGoodsMinus = Utils.findRequiredViewAsType(source, R.id.payment_goods_minus_counts, "field 'mGoodsMinus'", ImageView.class);
    target.mGoodsCounts = Utils.findRequiredViewAsType(source, R.id.payment_goods_counts, "field 'mGoodsCounts'", TextView.class);
    target.mGoodsPlus = Utils.findRequiredViewAsType(source, R.id.payment_goods_plus_counts, "field 'mGoodsPlus'", ImageView.class);
    target.mWechatCB = Utils.findRequiredViewAsType(source, R.id.payment_wechat_cb_id, "field 'mWechatCB'", CheckBox.class);
    target.mAlipayCB = Utils.findRequiredViewAsType(source, R.id.payment_alipay_cb_id, "field 'mAlipayCB'", CheckBox.class);
    target.mActual = Utils.findRequiredViewAsType(source, R.id.payment_nav_actual, "field 'mActual'", TextView.class);
    target.mImmediate = Utils.findRequiredViewAsType(source, R.id.payment_nav_immediate, "field 'mImmediate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserMsg = null;
    target.mAddressDetails = null;
    target.mShopIcon = null;
    target.mShopName = null;
    target.mGoodsIcon = null;
    target.mGoodsName = null;
    target.mGoodsDetalis = null;
    target.mGoodsDetalisOne = null;
    target.mGoodsPrice = null;
    target.mGoodsMinus = null;
    target.mGoodsCounts = null;
    target.mGoodsPlus = null;
    target.mWechatCB = null;
    target.mAlipayCB = null;
    target.mActual = null;
    target.mImmediate = null;
  }
}
