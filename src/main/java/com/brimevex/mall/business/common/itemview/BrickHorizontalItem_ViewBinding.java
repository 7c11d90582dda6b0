/*
 * Looks up each of BrickHorizontalItem's eighteen views by id and casts it to the field's type,
 * storing it on the target. unbind later sets every one of those fields to null and may run only
 * once per binding. The quoted field names only label the exception thrown for a missing required
 * view.
 */
package com.brimevex.mall.business.common.itemview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;
import com.brimevex.mall.view.RoundImageView;
import com.brimevex.mall.view.StackingLayout;
import com.solrato.libs.TextViewPlus;

/**
 * Binds BrickHorizontalItem's views by id within the view itself. The @Nullable fields may be
 * absent; every other view is required and throws if missing or of another type.
 */
public class BrickHorizontalItem_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mark the bindings as cleared.
   */
  private BrickHorizontalItem target;

  @UiThread
  public BrickHorizontalItem_ViewBinding(BrickHorizontalItem target) {
    // The item view is used as its own source, so ids are searched only within its own hierarchy.
    this(target, target);
  }

  @UiThread
  public BrickHorizontalItem_ViewBinding(BrickHorizontalItem target, View source) {
    this.target = target;

    // The optional lookups leave the field null when the id is absent, so code using
    // stackingLayout or the three head portraits must check for null.
    target.stackingLayout = Utils.findOptionalViewAsType(source, R.id.stacking_layout, "field 'stackingLayout'", StackingLayout.class);
    target.headPortrait1 = Utils.findOptionalViewAsType(source, R.id.image_view1, "field 'headPortrait1'", RoundImageView.class);
    target.headPortrait2 = Utils.findOptionalViewAsType(source, R.id.image_view2, "field 'headPortrait2'", RoundImageView.class);
    target.headPortrait3 = Utils.findOptionalViewAsType(source, R.id.image_view3, "field 'headPortrait3'", RoundImageView.class);
    // Required lookups throw when the id is missing or the view is not of the stated class, so the
    // layout must contain every one of these views.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextViewPlus.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // couponMark and coinPrice, like the views above, may be null after binding.
    target.couponMark = Utils.findOptionalViewAsType(source, R.id.tv_coupon_mark, "field 'couponMark'", TextView.class);
    target.saleNum = Utils.findRequiredViewAsType(source, R.id.tv_sale_num, "field 'saleNum'", TextView.class);
    target.recommendLayout = Utils.findRequiredViewAsType(source, R.id.layout_recommend, "field 'recommendLayout'", LinearLayout.class);
    target.recommendImg = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'recommendImg'", ImageView.class);
    target.recommendText = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'recommendText'", TextView.class);
    target.coinPrice = Utils.findOptionalViewAsType(source, R.id.tv_coin_price, "field 'coinPrice'", TextView.class);
    target.tvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'tvMarketPrice'", TextView.class);
    target.promotionMarkView = Utils.findRequiredViewAsType(source, R.id.promotion_mark_view, "field 'promotionMarkView'", TextViewPlus.class);
    target.txtNormalPrice = Utils.findRequiredViewAsType(source, R.id.txtNormalPrice, "field 'txtNormalPrice'", TextView.class);
    target.saleBtn = Utils.findRequiredViewAsType(source, R.id.tv_sale_btn, "field 'saleBtn'", TextView.class);
    target.primeDiscountView = Utils.findRequiredViewAsType(source, R.id.prime_discount_view, "field 'primeDiscountView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrickHorizontalItem target = this.target;
    // A second unbind throws rather than running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the check above.
    this.target = null;

    // After unbind, the target no longer refers to any of its views.
    target.stackingLayout = null;
    target.headPortrait1 = null;
    target.headPortrait2 = null;
    target.headPortrait3 = null;
    target.imageView = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.couponMark = null;
    target.saleNum = null;
    target.recommendLayout = null;
    target.recommendImg = null;
    target.recommendText = null;
    target.coinPrice = null;
    target.tvMarketPrice = null;
    target.promotionMarkView = null;
    target.txtNormalPrice = null;
    target.saleBtn = null;
    target.primeDiscountView = null;
  }
}
