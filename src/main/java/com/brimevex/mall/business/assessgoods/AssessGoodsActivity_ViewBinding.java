/*
 * Connects the views in the assess-goods activity's layout to the activity's fields and later
 * clears them. The constructor looks up each id in the source view and assigns the result to the
 * matching field. unbind sets each of those fields back to null and drops the activity reference.
 * Every lookup is required, so a missing id or a view of the wrong type fails binding at once
 * instead of leaving a null field.
 */
package com.brimevex.mall.business.assessgoods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrato.view.EditTextPlus;
import com.brimevex.mall.R;
import com.brimevex.mall.view.RatingBar;
import com.brimevex.mall.view.tagflowlayout.TagFlowLayout;

public class AssessGoodsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which also marks the bindings as already
   * cleared.
   */
  private AssessGoodsActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs.
   */
  @UiThread
  public AssessGoodsActivity_ViewBinding(AssessGoodsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source can be any view that contains every id below. Each string names its field, so a
   * failed lookup reports which field was missing or had the wrong type.
   */
  @UiThread
  public AssessGoodsActivity_ViewBinding(AssessGoodsActivity target, View source) {
    this.target = target;

    // Scroll container, list, comment-tag layout and the two text inputs come first.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.evaluate_scrollView, "field 'scrollView'", ScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.comment_tags_view, "field 'mFlowLayout'", TagFlowLayout.class);
    target.editTextPlus = Utils.findRequiredViewAsType(source, R.id.edittext_plus, "field 'editTextPlus'", EditTextPlus.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.editContent, "field 'editContent'", EditText.class);
    // Goods summary block: container, image, name text and SKU text.
    target.goodsEvaluateCl = Utils.findRequiredViewAsType(source, R.id.goods_evaluate_cl, "field 'goodsEvaluateCl'", ConstraintLayout.class);
    target.goodsImgIv = Utils.findRequiredViewAsType(source, R.id.goods_img_iv, "field 'goodsImgIv'", ImageView.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", TextView.class);
    target.goodsSkuTv = Utils.findRequiredViewAsType(source, R.id.goods_sku_tv, "field 'goodsSkuTv'", TextView.class);
    // Four rating groups follow, for goods quality, customer service, express and shipping; each
    // is bound as a title text, a RatingBar and two image views.
    target.goodsQualityTv = Utils.findRequiredViewAsType(source, R.id.goods_quality_tv, "field 'goodsQualityTv'", TextView.class);
    target.goodsQualityRb = Utils.findRequiredViewAsType(source, R.id.goods_quality_rb, "field 'goodsQualityRb'", RatingBar.class);
    target.goodsQualityImgIv = Utils.findRequiredViewAsType(source, R.id.goods_rb_img_iv, "field 'goodsQualityImgIv'", ImageView.class);
    target.goodsQualityHintTv = Utils.findRequiredViewAsType(source, R.id.goods_rb_hint_tv, "field 'goodsQualityHintTv'", ImageView.class);
    // A check box with its text, then the shop name text.
    target.nameRadioBtn = Utils.findRequiredViewAsType(source, R.id.name_radio_btn, "field 'nameRadioBtn'", CheckBox.class);
    target.showNameTv = Utils.findRequiredViewAsType(source, R.id.show_name_tv, "field 'showNameTv'", TextView.class);
    target.mallNameTv = Utils.findRequiredViewAsType(source, R.id.mall_name_tv, "field 'mallNameTv'", TextView.class);
    target.customerServiceTv = Utils.findRequiredViewAsType(source, R.id.customer_service_tv, "field 'customerServiceTv'", TextView.class);
    target.customerServiceRb = Utils.findRequiredViewAsType(source, R.id.customer_service_rb, "field 'customerServiceRb'", RatingBar.class);
    target.customerServiceIv = Utils.findRequiredViewAsType(source, R.id.customer_service_iv, "field 'customerServiceIv'", ImageView.class);
    target.customerServiceHintTv = Utils.findRequiredViewAsType(source, R.id.customer_service_hint_tv, "field 'customerServiceHintTv'", ImageView.class);
    target.expressPkTv = Utils.findRequiredViewAsType(source, R.id.express_pk_tv, "field 'expressPkTv'", TextView.class);
    target.expressPkRb = Utils.findRequiredViewAsType(source, R.id.express_pk_rb, "field 'expressPkRb'", RatingBar.class);
    target.expressPkIv = Utils.findRequiredViewAsType(source, R.id.express_pk_iv, "field 'expressPkIv'", ImageView.class);
    target.expressPkHintTv = Utils.findRequiredViewAsType(source, R.id.express_pk_hint_tv, "field 'expressPkHintTv'", ImageView.class);
    target.shippingServiceTv = Utils.findRequiredViewAsType(source, R.id.shipping_service_tv, "field 'shippingServiceTv'", TextView.class);
    target.shippingServiceRb = Utils.findRequiredViewAsType(source, R.id.shipping_service_rb, "field 'shippingServiceRb'", RatingBar.class);
    target.shippingServiceIv = Utils.findRequiredViewAsType(source, R.id.shipping_service_iv, "field 'shippingServiceIv'", ImageView.class);
    target.shippingServiceHintTv = Utils.findRequiredViewAsType(source, R.id.shipping_service_hint_tv, "field 'shippingServiceHintTv'", ImageView.class);
    // Lower block: container, submit hint text and submit button.
    target.mallAddEvaluateCl = Utils.findRequiredViewAsType(source, R.id.mall_add_evaluate_cl, "field 'mallAddEvaluateCl'", ConstraintLayout.class);
    target.submitHintTv = Utils.findRequiredViewAsType(source, R.id.submit_hint_tv, "field 'submitHintTv'", TextView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
    // Bound as a plain View, so only presence is checked, not type.
    target.divideLine = Utils.findRequiredView(source, R.id.divide_line, "field 'divideLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AssessGoodsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer holds the activity; the fields are
    // cleared through the local copy.
    this.target = null;

    // Nulling each field lets the activity's views be released and keeps stale views from being
    // reached through these fields.
    target.scrollView = null;
    target.recyclerView = null;
    target.mFlowLayout = null;
    target.editTextPlus = null;
    target.editContent = null;
    target.goodsEvaluateCl = null;
    target.goodsImgIv = null;
    target.goodsNameTv = null;
    target.goodsSkuTv = null;
    target.goodsQualityTv = null;
    target.goodsQualityRb = null;
    target.goodsQualityImgIv = null;
    target.goodsQualityHintTv = null;
    target.nameRadioBtn = null;
    target.showNameTv = null;
    target.mallNameTv = null;
    target.customerServiceTv = null;
    target.customerServiceRb = null;
    target.customerServiceIv = null;
    target.customerServiceHintTv = null;
    target.expressPkTv = null;
    target.expressPkRb = null;
    target.expressPkIv = null;
    target.expressPkHintTv = null;
    target.shippingServiceTv = null;
    target.shippingServiceRb = null;
    target.shippingServiceIv = null;
    target.shippingServiceHintTv = null;
    target.mallAddEvaluateCl = null;
    target.submitHintTv = null;
    target.submit = null;
    target.divideLine = null;
  }
}
