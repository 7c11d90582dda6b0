/*
 * Fills the seventeen view fields of a FlashSaleHorizontalItemView from its own layout and clears
 * them on unbind. The lookups run in the constructor in field order, so a missing or mistyped id
 * aborts construction with an exception that names the field. unbind detaches the stored target
 * first and then nulls each field; calling it again throws because the target is already gone.
 */
package com.brimevex.mall.business.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;
import com.brimevex.mall.business.common.widget.TextProgressBar;
import com.brimevex.mall.view.RoundImageView;
import com.brimevex.mall.view.StackingLayout;

/**
 * Binds FlashSaleHorizontalItemView's views by id within the view itself. Each view is required: a
 * missing id or a view of another type throws.
 */
public class FlashSaleHorizontalItemView_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind depends on this.
   */
  private FlashSaleHorizontalItemView target;

  @UiThread
  public FlashSaleHorizontalItemView_ViewBinding(FlashSaleHorizontalItemView target) {
    // The item view is also the root searched for each id.
    this(target, target);
  }

  @UiThread
  public FlashSaleHorizontalItemView_ViewBinding(FlashSaleHorizontalItemView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'price'", TextView.class);
    target.coinPrice = Utils.findRequiredViewAsType(source, R.id.tv_coin_price, "field 'coinPrice'", TextView.class);
    target.couponMark = Utils.findRequiredViewAsType(source, R.id.tv_coupon_mark, "field 'couponMark'", TextView.class);
    // tv_stock_progress is cast to TextProgressBar rather than TextView, so the layout must place
    // that widget at this id.
    target.pbStocks = Utils.findRequiredViewAsType(source, R.id.tv_stock_progress, "field 'pbStocks'", TextProgressBar.class);
    target.stackingLayout = Utils.findRequiredViewAsType(source, R.id.stacking_layout, "field 'stackingLayout'", StackingLayout.class);
    target.saleNum = Utils.findRequiredViewAsType(source, R.id.tv_sale_num, "field 'saleNum'", TextView.class);
    target.saleBtn = Utils.findRequiredViewAsType(source, R.id.tv_sale_btn, "field 'saleBtn'", TextView.class);
    target.recommendLayout = Utils.findRequiredViewAsType(source, R.id.layout_recommend, "field 'recommendLayout'", LinearLayout.class);
    target.headPortrait1 = Utils.findRequiredViewAsType(source, R.id.image_view1, "field 'headPortrait1'", RoundImageView.class);
    target.headPortrait2 = Utils.findRequiredViewAsType(source, R.id.image_view2, "field 'headPortrait2'", RoundImageView.class);
    target.headPortrait3 = Utils.findRequiredViewAsType(source, R.id.image_view3, "field 'headPortrait3'", RoundImageView.class);
    // In the BrickHorizontalItemView and GradientPriceItemView bindings, iv_recommend is cast to
    // ImageView, but here it is cast to RoundImageView, so this view's layout must use that class
    // at that id.
    target.recommendImg = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'recommendImg'", RoundImageView.class);
    target.recommendText = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'recommendText'", TextView.class);
    target.promotionText = Utils.findRequiredViewAsType(source, R.id.text_promotion, "field 'promotionText'", TextView.class);
    target.marketPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'marketPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashSaleHorizontalItemView target = this.target;
    // Throws on a second call, because the first call set the target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.title = null;
    target.price = null;
    target.coinPrice = null;
    target.couponMark = null;
    target.pbStocks = null;
    target.stackingLayout = null;
    target.saleNum = null;
    target.saleBtn = null;
    target.recommendLayout = null;
    target.headPortrait1 = null;
    target.headPortrait2 = null;
    target.headPortrait3 = null;
    target.recommendImg = null;
    target.recommendText = null;
    target.promotionText = null;
    target.marketPrice = null;
  }
}
