/*
 * Wires a DetailsBannerViewHolder to the views of one inflated layout and later detaches them. The
 * constructor takes the holder and a root view. It looks up each child by its id from
 * AppResources.id, checks that the child exists and has the expected class, and stores it in the
 * matching holder field. unbind reverses this: it clears the stored target and sets every one of
 * those fields back to null. The two calls come in that order, once each: binding before any field
 * is read, and unbinding after the views are no longer needed.
 */
package com.brimevex.mall.business.goods.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownTimeView;

import com.solrato.libs.TextViewPlus;
import com.brimevex.mall.app.AppResources.id;
import com.brimevex.mall.business.goods.view.TextProgressBar;
import com.brimevex.mall.view.AutoDisplayChildViewContainer;
import com.brimevex.mall.view.RoundImageView;
import com.youth.banner.Banner;

/**
 * Implements Unbinder so the holder, or whatever owns it, can keep this object and release all
 * view references through a single unbind call.
 */
public class DetailsBannerViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is non-null from construction until unbind runs, and a null value
   * here is how a repeated unbind is detected.
   */
  private DetailsBannerViewHolder target;

  /**
   * Marked for the main thread because it reads the view hierarchy. source is the root that is
   * searched for each id below.
   */
  @UiThread
  public DetailsBannerViewHolder_ViewBinding(DetailsBannerViewHolder target, View source) {
    // Stored first so that unbind can later reach the same holder, since the constructor only
    // receives it as a parameter.
    this.target = target;

    // Each lookup searches source and its descendants for the id and casts the result to the given
    // class. If the view is absent or has another type, ButterKnife throws IllegalStateException
    // using the quoted field text. So a layout missing any one of these ids fails here, not with a
    // NullPointerException later.
    target.mBanner = Utils.findRequiredViewAsType(source, id.banner, "field 'mBanner'", Banner.class);
    target.onsale_tv = Utils.findRequiredViewAsType(source, id.onsale_tv, "field 'onsale_tv'", TextView.class);
    // Containers such as this FrameLayout and guideBarContainer are only located here; none of
    // their children are bound through this field.
    target.priceBarContainer = Utils.findRequiredViewAsType(source, id.details_price_container, "field 'priceBarContainer'", FrameLayout.class);
    target.pricelay = Utils.findRequiredViewAsType(source, id.details_price_ll, "field 'pricelay'", LinearLayout.class);
    target.second_kill_price = Utils.findRequiredViewAsType(source, id.second_kill_price, "field 'second_kill_price'", TextView.class);
    target.fight_groups_price = Utils.findRequiredViewAsType(source, id.fight_groups_price, "field 'fight_groups_price'", TextView.class);
    target.market_price_title = Utils.findRequiredViewAsType(source, id.market_price_title, "field 'market_price_title'", TextView.class);
    target.market_price = Utils.findRequiredViewAsType(source, id.market_price, "field 'market_price'", TextView.class);
    target.fight_and_alone = Utils.findRequiredViewAsType(source, id.fight_and_alone, "field 'fight_and_alone'", TextView.class);
    target.goods_detalis_tv = Utils.findRequiredViewAsType(source, id.goods_detalis_tv, "field 'goods_detalis_tv'", TextViewPlus.class);
    target.otherMarkView = Utils.findRequiredViewAsType(source, id.other_mark_tv, "field 'otherMarkView'", TextViewPlus.class);
    target.promotionMarkContainer = Utils.findRequiredViewAsType(source, id.promotion_mark_rl, "field 'promotionMarkContainer'", RelativeLayout.class);
    target.promotionMarkView = Utils.findRequiredViewAsType(source, id.promotion_mark_tv, "field 'promotionMarkView'", TextViewPlus.class);
    target.takeTicketArrowView = Utils.findRequiredViewAsType(source, id.take_titcket_ic, "field 'takeTicketArrowView'", ImageView.class);
    target.checkMoreView = Utils.findRequiredViewAsType(source, id.check_more_tv, "field 'checkMoreView'", TextView.class);
    target.goods_detalis_layout = Utils.findRequiredViewAsType(source, id.goods_detalis_layout, "field 'goods_detalis_layout'", LinearLayout.class);
    target.details_activity_top_layout = Utils.findRequiredViewAsType(source, id.details_activity_top_layout, "field 'details_activity_top_layout'", LinearLayout.class);
    target.details_activity_top_title = Utils.findRequiredViewAsType(source, id.details_activity_top_title, "field 'details_activity_top_title'", TextView.class);
    // Two CountdownTimeView fields are bound, this one and newCCountdownView below, each from its
    // own id. Both lookups are required, so both ids must be present in the layout.
    target.details_activity_top_countdownView = Utils.findRequiredViewAsType(source, id.details_activity_top_countdownView, "field 'details_activity_top_countdownView'", CountdownTimeView.class);
    target.details_activity_top_sku_num = Utils.findRequiredViewAsType(source, id.details_activity_top_sku_num, "field 'details_activity_top_sku_num'", TextView.class);
    target.details_activity_time_tv = Utils.findRequiredViewAsType(source, id.details_activity_time_tv, "field 'details_activity_time_tv'", TextView.class);
    target.detalis_sell = Utils.findRequiredViewAsType(source, id.detalis_sell, "field 'detalis_sell'", TextView.class);
    target.details_activity_head_layout_one = Utils.findRequiredViewAsType(source, id.details_activity_head_layout_one, "field 'details_activity_head_layout_one'", RelativeLayout.class);
    target.details_activity_head_bg_one = Utils.findRequiredViewAsType(source, id.details_activity_head_bg_one, "field 'details_activity_head_bg_one'", ImageView.class);
    target.details_activity_head_riv_one = Utils.findRequiredViewAsType(source, id.details_activity_head_riv_one, "field 'details_activity_head_riv_one'", RoundImageView.class);
    target.details_activity_head_layout_two = Utils.findRequiredViewAsType(source, id.details_activity_head_layout_two, "field 'details_activity_head_layout_two'", RelativeLayout.class);
    target.details_activity_head_bg_two = Utils.findRequiredViewAsType(source, id.details_activity_head_bg_two, "field 'details_activity_head_bg_two'", ImageView.class);
    target.details_activity_head_riv_two = Utils.findRequiredViewAsType(source, id.details_activity_head_riv_two, "field 'details_activity_head_riv_two'", RoundImageView.class);
    target.goods_detalis_sku_layout = Utils.findRequiredViewAsType(source, id.goods_detalis_sku_layout, "field 'goods_detalis_sku_layout'", LinearLayout.class);
    target.goods_detalis_sku_tv = Utils.findRequiredViewAsType(source, id.goods_detalis_sku_tv, "field 'goods_detalis_sku_tv'", TextView.class);
    target.goods_detalis_sku_status_tv = Utils.findRequiredViewAsType(source, id.goods_detalis_sku_status_tv, "field 'goods_detalis_sku_status_tv'", TextView.class);
    target.skuPicCountView = Utils.findRequiredViewAsType(source, id.sku_pic_count_tv, "field 'skuPicCountView'", TextView.class);
    // The RecyclerView is only located here; no adapter or layout manager is set by this binding.
    target.skuPicListView = Utils.findRequiredViewAsType(source, id.sku_list_pic, "field 'skuPicListView'", RecyclerView.class);
    target.skuPicLayout = Utils.findRequiredViewAsType(source, id.sku_pic_rl, "field 'skuPicLayout'", RelativeLayout.class);
    target.goods_haitao_layout = Utils.findRequiredViewAsType(source, id.goods_haitao_layout, "field 'goods_haitao_layout'", RelativeLayout.class);
    // The view found under this id must be an instance of AutoDisplayChildViewContainer, and a
    // subclass also passes the cast. Any other class in the layout makes the lookup throw.
    target.goods_haitao_detalis_layout = Utils.findRequiredViewAsType(source, id.goods_haitao_detalis_layout, "field 'goods_haitao_detalis_layout'", AutoDisplayChildViewContainer.class);
    // Same rule for the app's TextProgressBar: the layout must use that class or a subclass of it
    // under this id.
    target.shaerGetTicketView = Utils.findRequiredViewAsType(source, id.share_get_ticket_tp, "field 'shaerGetTicketView'", TextProgressBar.class);
    target.newClayout = Utils.findRequiredViewAsType(source, id.details_new_customer_activity_layout, "field 'newClayout'", RelativeLayout.class);
    target.newCtitle = Utils.findRequiredViewAsType(source, id.new_customer_title, "field 'newCtitle'", TextView.class);
    target.newCCountdownView = Utils.findRequiredViewAsType(source, id.new_customer_countdownView, "field 'newCCountdownView'", CountdownTimeView.class);
    target.newCTimeStatusView = Utils.findRequiredViewAsType(source, id.new_customer_time_status, "field 'newCTimeStatusView'", TextView.class);
    target.newCRemainView = Utils.findRequiredViewAsType(source, id.new_customer_remain, "field 'newCRemainView'", TextView.class);
    target.newCTimeLay = Utils.findRequiredViewAsType(source, id.time_lay, "field 'newCTimeLay'", LinearLayout.class);
    target.newCLayoutbg = Utils.findRequiredViewAsType(source, id.new_customer_bg, "field 'newCLayoutbg'", ImageView.class);
    // Bound with findRequiredView instead of the typed variant, so only presence is checked and
    // the field receives a plain View. The same holds for skuTopLine, serviceTopLine,
    // otherMarkBottomLine, qualityGoodsLineView and brandDivideLineView.
    target.newCTimeLine = Utils.findRequiredView(source, id.new_customer_line, "field 'newCTimeLine'");
    target.price_hint = Utils.findRequiredViewAsType(source, id.price_hint, "field 'price_hint'", TextView.class);
    target.guideBarContainer = Utils.findRequiredViewAsType(source, id.details_guide_container, "field 'guideBarContainer'", FrameLayout.class);
    target.skuTopLine = Utils.findRequiredView(source, id.sku_top_line, "field 'skuTopLine'");
    target.serviceTopLine = Utils.findRequiredView(source, id.service_top_line, "field 'serviceTopLine'");
    target.otherMarkBottomLine = Utils.findRequiredView(source, id.other_mark_bottom_line, "field 'otherMarkBottomLine'");
    target.expressView = Utils.findRequiredViewAsType(source, id.express_tv, "field 'expressView'", TextView.class);
    target.serviceIcon = Utils.findRequiredViewAsType(source, id.service_iv, "field 'serviceIcon'", ImageView.class);
    target.deliveryTimeView = Utils.findRequiredViewAsType(source, id.delivery_time_tv, "field 'deliveryTimeView'", TextView.class);
    target.deliveryLayout = Utils.findRequiredViewAsType(source, id.delivery_cl, "field 'deliveryLayout'", FrameLayout.class);
    target.locationView = Utils.findRequiredViewAsType(source, id.location_iv, "field 'locationView'", ImageView.class);
    target.brandLogoView = Utils.findRequiredViewAsType(source, id.brand_logo_iv, "field 'brandLogoView'", ImageView.class);
    target.brandNameView = Utils.findRequiredViewAsType(source, id.brand_name_tv, "field 'brandNameView'", TextView.class);
    target.brandSloganView = Utils.findRequiredViewAsType(source, id.brand_slogan_tv, "field 'brandSloganView'", TextView.class);
    target.brandMoreView = Utils.findRequiredViewAsType(source, id.more_iv, "field 'brandMoreView'", ImageView.class);
    target.brandLayoutView = Utils.findRequiredViewAsType(source, id.quality_goods_alyout, "field 'brandLayoutView'", ConstraintLayout.class);
    target.qualityGoodsLineView = Utils.findRequiredView(source, id.quality_goods_bottom_line, "field 'qualityGoodsLineView'");
    // Last lookup. The holder is fully populated only once the constructor returns, because a
    // failed lookup above throws and leaves every later field unset.
    target.brandDivideLineView = Utils.findRequiredView(source, id.brand_divide_line, "field 'brandDivideLineView'");
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this implementation, so these
   * fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled at once while the local is still used to clear
    // the holder's fields.
    DetailsBannerViewHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing, so
    // callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer references the holder even while the
    // clearing below runs.
    this.target = null;

    // Nulls every field the constructor assigned, in the same order, so the holder no longer keeps
    // this layout's views reachable. Reading any of them after this point yields null.
    target.mBanner = null;
    target.onsale_tv = null;
    target.priceBarContainer = null;
    target.pricelay = null;
    target.second_kill_price = null;
    target.fight_groups_price = null;
    target.market_price_title = null;
    target.market_price = null;
    target.fight_and_alone = null;
    target.goods_detalis_tv = null;
    target.otherMarkView = null;
    target.promotionMarkContainer = null;
    target.promotionMarkView = null;
    target.takeTicketArrowView = null;
    target.checkMoreView = null;
    target.goods_detalis_layout = null;
    target.details_activity_top_layout = null;
    target.details_activity_top_title = null;
    target.details_activity_top_countdownView = null;
    target.details_activity_top_sku_num = null;
    target.details_activity_time_tv = null;
    target.detalis_sell = null;
    target.details_activity_head_layout_one = null;
    target.details_activity_head_bg_one = null;
    target.details_activity_head_riv_one = null;
    target.details_activity_head_layout_two = null;
    target.details_activity_head_bg_two = null;
    target.details_activity_head_riv_two = null;
    target.goods_detalis_sku_layout = null;
    target.goods_detalis_sku_tv = null;
    target.goods_detalis_sku_status_tv = null;
    target.skuPicCountView = null;
    target.skuPicListView = null;
    target.skuPicLayout = null;
    target.goods_haitao_layout = null;
    target.goods_haitao_detalis_layout = null;
    target.shaerGetTicketView = null;
    target.newClayout = null;
    target.newCtitle = null;
    target.newCCountdownView = null;
    target.newCTimeStatusView = null;
    target.newCRemainView = null;
    target.newCTimeLay = null;
    target.newCLayoutbg = null;
    // Plain View fields like this line are cleared the same way as the typed ones.
    target.newCTimeLine = null;
    target.price_hint = null;
    target.guideBarContainer = null;
    target.skuTopLine = null;
    target.serviceTopLine = null;
    target.otherMarkBottomLine = null;
    target.expressView = null;
    target.serviceIcon = null;
    target.deliveryTimeView = null;
    target.deliveryLayout = null;
    target.locationView = null;
    target.brandLogoView = null;
    target.brandNameView = null;
    target.brandSloganView = null;
    target.brandMoreView = null;
    target.brandLayoutView = null;
    target.qualityGoodsLineView = null;
    // After the last field is cleared, this object cannot bind again. Re-binding the holder takes
    // a new binding constructed with a source view.
    target.brandDivideLineView = null;
  }
}
