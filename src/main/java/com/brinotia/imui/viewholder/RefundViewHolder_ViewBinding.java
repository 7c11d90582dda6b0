/*
 * Wires twenty-two views of a RefundViewHolder from its item view in the constructor and nulls all
 * twenty-two in unbind, in the same order. Besides text fields it binds five LinearLayout rows and
 * a RoundAngleLayout, so the layout's view types must match those classes. The only state is
 * target: the first unbind clears it, and a second unbind throws rather than touching the holder
 * again.
 */
package com.brinotia.imui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.view.RoundAngleLayout;
import com.brinotia.imui.R;

/**
 * Binds RefundViewHolder's views by id within the view passed in. Each view is required: a missing
 * id or a view of another type throws.
 */
public class RefundViewHolder_ViewBinding implements Unbinder {
  /**
   * Bound holder; it is cleared on unbind, after which this binding cannot be used again.
   */
  private RefundViewHolder target;

  /**
   * Must run on the UI thread because it reads the view tree; each lookup below throws on the
   * first missing or mistyped view, leaving the fields before it already assigned.
   */
  @UiThread
  public RefundViewHolder_ViewBinding(RefundViewHolder target, View source) {
    this.target = target;

    // Views are searched inside source, so matching ids in other item rows are not picked up.
    target.imgGoods = Utils.findRequiredViewAsType(source, R.id.imgGoods, "field 'imgGoods'", ImageView.class);
    target.goodsLayout = Utils.findRequiredViewAsType(source, R.id.goodsLayout, "field 'goodsLayout'", RoundAngleLayout.class);
    target.txtGoodsName = Utils.findRequiredViewAsType(source, R.id.txtGoodsName, "field 'txtGoodsName'", TextView.class);
    target.txtOrderInfo = Utils.findRequiredViewAsType(source, R.id.txtOrderInfo, "field 'txtOrderInfo'", TextView.class);
    target.txtRefundType = Utils.findRequiredViewAsType(source, R.id.txtRefundType, "field 'txtRefundType'", TextView.class);
    target.txtOrderId = Utils.findRequiredViewAsType(source, R.id.txtOrderId, "field 'txtOrderId'", TextView.class);
    // orderIdLayout and the four other layout rows below are bound as LinearLayout, so wrapping
    // those rows in a different layout type fails here.
    target.orderIdLayout = Utils.findRequiredViewAsType(source, R.id.orderIdLayout, "field 'orderIdLayout'", LinearLayout.class);
    target.txtRefundReason = Utils.findRequiredViewAsType(source, R.id.txtRefundReason, "field 'txtRefundReason'", TextView.class);
    target.txtRefundTip = Utils.findRequiredViewAsType(source, R.id.txtRefundTip, "field 'txtRefundTip'", TextView.class);
    target.txtRefundAmount = Utils.findRequiredViewAsType(source, R.id.txtRefundAmount, "field 'txtRefundAmount'", TextView.class);
    target.txtTip = Utils.findRequiredViewAsType(source, R.id.txtTip, "field 'txtTip'", TextView.class);
    target.refundTypeLayout = Utils.findRequiredViewAsType(source, R.id.refundTypeLayout, "field 'refundTypeLayout'", LinearLayout.class);
    target.refundReasonLayout = Utils.findRequiredViewAsType(source, R.id.refundReasonLayout, "field 'refundReasonLayout'", LinearLayout.class);
    target.refundAmountLayout = Utils.findRequiredViewAsType(source, R.id.refundAmountLayout, "field 'refundAmountLayout'", LinearLayout.class);
    target.refundTipLayout = Utils.findRequiredViewAsType(source, R.id.refundTipLayout, "field 'refundTipLayout'", LinearLayout.class);
    target.txtFBIWaring = Utils.findRequiredViewAsType(source, R.id.txtFBIWaring, "field 'txtFBIWaring'", TextView.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txtConfirm, "field 'txtConfirm'", TextView.class);
    target.txtReject = Utils.findRequiredViewAsType(source, R.id.txtReject, "field 'txtReject'", TextView.class);
    target.txtConfirmStatus = Utils.findRequiredViewAsType(source, R.id.txtConfirmStatus, "field 'txtConfirmStatus'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
  }

  /**
   * CallSuper means a subclass that overrides unbind must still call this one so the holder's
   * fields get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The check and the clearing of target happen before any field is nulled, so an exception here
    // leaves the holder untouched.
    RefundViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the same order they were bound; adding a view means adding a line in
    // both places.
    target.imgGoods = null;
    target.goodsLayout = null;
    target.txtGoodsName = null;
    target.txtOrderInfo = null;
    target.txtRefundType = null;
    target.txtOrderId = null;
    target.orderIdLayout = null;
    target.txtRefundReason = null;
    target.txtRefundTip = null;
    target.txtRefundAmount = null;
    target.txtTip = null;
    target.refundTypeLayout = null;
    target.refundReasonLayout = null;
    target.refundAmountLayout = null;
    target.refundTipLayout = null;
    target.txtFBIWaring = null;
    target.txtConfirm = null;
    target.txtReject = null;
    target.txtConfirmStatus = null;
    target.txtPhone = null;
    target.txtAddress = null;
    target.txtName = null;
  }
}
