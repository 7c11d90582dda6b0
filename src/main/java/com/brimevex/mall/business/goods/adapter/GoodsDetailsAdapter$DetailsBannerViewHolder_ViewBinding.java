/*
 * Binds the top section of the goods details list, the
 * GoodsDetailsAdapter.DetailsBannerViewHolder, whose fields cover the banner, price rows, coupon,
 * activity, sku and feature views. The constructor resolves every field from source through
 * AppResources.ViewIds in a single pass, including three fields that are arrays built from several
 * IDs. unbind clears the stored holder and then nulls all forty-one fields, the arrays included.
 * Because every lookup is required, one view absent from the inflated layout aborts the
 * constructor with an exception, and the holder must not be used.
 */
package com.brimevex.mall.business.goods.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownTimeView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.goods.view.TextProgressBar;
import com.brimevex.mall.view.AutoDisplayChildViewContainer;
import com.brimevex.mall.view.AutoWrapLineLayout;
import com.brimevex.mall.view.MultiItemProgress;
import com.brimevex.mall.view.RoundImageView;
import com.youth.banner.Banner;

public class GoodsDetailsAdapter$DetailsBannerViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder, non-null only between construction and unbind. It is the only state this
   * class keeps.
   */
  private GoodsDetailsAdapter.DetailsBannerViewHolder target;

  /**
   * Marked for the UI thread because it reads the view tree of source and writes the holder's view
   * fields, and Android views expect to be touched on the main thread.
   */
  @UiThread
  public GoodsDetailsAdapter$DetailsBannerViewHolder_ViewBinding(
      GoodsDetailsAdapter.DetailsBannerViewHolder target, View source) {
    this.target = target;

    // Banner comes from the com.youth.banner library and is resolved like any other view. The
    // class argument makes the lookup cast and check the type, so the view at this ID must be a
    // Banner or a subclass.
    target.mBanner = Utils.findRequiredViewAsType(source, AppResources.ViewIds.banner, "field 'mBanner'", Banner.class);
    target.detalis_price_gradient_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.detalis_price_gradient_layout, "field 'detalis_price_gradient_layout'", LinearLayout.class);
    target.detalis_price_gradient_title = Utils.findRequiredViewAsType(source, AppResources.ViewIds.detalis_price_gradient_title, "field 'detalis_price_gradient_title'", TextView.class);
    // MultiItemProgress, AutoWrapLineLayout, AutoDisplayChildViewContainer, RoundImageView and
    // TextProgressBar are classes from the com.brimevex.mall packages. Their lookups behave the
    // same way, failing if the inflated view at the ID has a different class.
    target.detalis_price_gradient_multiItem = Utils.findRequiredViewAsType(source, AppResources.ViewIds.detalis_price_gradient_multiItem, "field 'detalis_price_gradient_multiItem'", MultiItemProgress.class);
    target.onsale_tv = Utils.findRequiredViewAsType(source, AppResources.ViewIds.onsale_tv, "field 'onsale_tv'", TextView.class);
    target.second_kill_price = Utils.findRequiredViewAsType(source, AppResources.ViewIds.second_kill_price, "field 'second_kill_price'", TextView.class);
    target.fight_groups_price = Utils.findRequiredViewAsType(source, AppResources.ViewIds.fight_groups_price, "field 'fight_groups_price'", TextView.class);
    target.market_price_title = Utils.findRequiredViewAsType(source, AppResources.ViewIds.market_price_title, "field 'market_price_title'", TextView.class);
    target.market_price = Utils.findRequiredViewAsType(source, AppResources.ViewIds.market_price, "field 'market_price'", TextView.class);
    target.fight_and_alone = Utils.findRequiredViewAsType(source, AppResources.ViewIds.fight_and_alone, "field 'fight_and_alone'", TextView.class);
    target.goods_detalis_tv = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_detalis_tv, "field 'goods_detalis_tv'", TextView.class);
    target.goods_detalis_label_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_detalis_label_layout, "field 'goods_detalis_label_layout'", LinearLayout.class);
    target.goods_detalis_coupon_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_detalis_coupon_layout, "field 'goods_detalis_coupon_layout'", LinearLayout.class);
    target.goods_coupon_nums = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_coupon_nums, "field 'goods_coupon_nums'", TextView.class);
    target.goods_detalis_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_detalis_layout, "field 'goods_detalis_layout'", LinearLayout.class);
    target.goods_detalis_content_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_detalis_content_layout, "field 'goods_detalis_content_layout'", AutoWrapLineLayout.class);
    target.features_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.features_layout, "field 'features_layout'", LinearLayout.class);
    target.details_activity_top_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_activity_top_layout, "field 'details_activity_top_layout'", LinearLayout.class);
    target.details_activity_top_title = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_activity_top_title, "field 'details_activity_top_title'", TextView.class);
    // CountdownTimeView is from the cn.iwgang.countdownview package. Only the reference is stored
    // here; nothing is started or configured.
    target.details_activity_top_countdownView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_activity_top_countdownView, "field 'details_activity_top_countdownView'", CountdownTimeView.class);
    target.details_activity_top_sku_num = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_activity_top_sku_num, "field 'details_activity_top_sku_num'", TextView.class);
    target.details_activity_time_tv = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_activity_time_tv, "field 'details_activity_time_tv'", TextView.class);
    target.details_activity_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_activity_layout, "field 'details_activity_layout'", LinearLayout.class);
    target.details_activity_icon = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_activity_icon, "field 'details_activity_icon'", ImageView.class);
    target.details_activity_title = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_activity_title, "field 'details_activity_title'", TextView.class);
    target.details_activity_desc = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_activity_desc, "field 'details_activity_desc'", TextView.class);
    target.detalis_sell = Utils.findRequiredViewAsType(source, AppResources.ViewIds.detalis_sell, "field 'detalis_sell'", TextView.class);
    // The two head groups (_one and _two) each bind a RelativeLayout, an ImageView and a
    // RoundImageView, six lookups in total. They are kept as separate fields rather than an array.
    target.details_activity_head_layout_one = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_activity_head_layout_one, "field 'details_activity_head_layout_one'", RelativeLayout.class);
    target.details_activity_head_bg_one = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_activity_head_bg_one, "field 'details_activity_head_bg_one'", ImageView.class);
    target.details_activity_head_riv_one = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_activity_head_riv_one, "field 'details_activity_head_riv_one'", RoundImageView.class);
    target.details_activity_head_layout_two = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_activity_head_layout_two, "field 'details_activity_head_layout_two'", RelativeLayout.class);
    target.details_activity_head_bg_two = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_activity_head_bg_two, "field 'details_activity_head_bg_two'", ImageView.class);
    target.details_activity_head_riv_two = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_activity_head_riv_two, "field 'details_activity_head_riv_two'", RoundImageView.class);
    target.goods_detalis_sku_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_detalis_sku_layout, "field 'goods_detalis_sku_layout'", LinearLayout.class);
    target.goods_detalis_sku_tv = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_detalis_sku_tv, "field 'goods_detalis_sku_tv'", TextView.class);
    target.goods_haitao_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_haitao_layout, "field 'goods_haitao_layout'", RelativeLayout.class);
    target.goods_haitao_detalis_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_haitao_detalis_layout, "field 'goods_haitao_detalis_layout'", AutoDisplayChildViewContainer.class);
    // The field name shaerGetTicketView differs from its ID share_get_ticket_tp, so searching the
    // layout for the field name will not find the view. The description string passed in uses the
    // field name.
    target.shaerGetTicketView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.share_get_ticket_tp, "field 'shaerGetTicketView'", TextProgressBar.class);
    // arrayFilteringNull builds an array from its arguments with nulls dropped, but a required
    // lookup throws instead of returning null. So textCouponViews always holds two entries: index
    // 0 is goods_coupon_one and index 1 is goods_coupon_two.
    target.textCouponViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_coupon_one, "field 'textCouponViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_coupon_two, "field 'textCouponViews'", TextView.class));
    // Same pattern with three IDs: feature_rivs[0..2] map to features_riv_one, _two and _three in
    // that order. The same index in this array and in feature_tvs below refers to the matching
    // _one, _two or _three pair of IDs.
    target.feature_rivs = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, AppResources.ViewIds.features_riv_one, "field 'feature_rivs'", RoundImageView.class), 
        Utils.findRequiredViewAsType(source, AppResources.ViewIds.features_riv_two, "field 'feature_rivs'", RoundImageView.class), 
        Utils.findRequiredViewAsType(source, AppResources.ViewIds.features_riv_three, "field 'feature_rivs'", RoundImageView.class));
    // All three lookups pass the same description, the array field's name, rather than one per
    // element.
    target.feature_tvs = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, AppResources.ViewIds.features_tv_one, "field 'feature_tvs'", TextView.class), 
        Utils.findRequiredViewAsType(source, AppResources.ViewIds.features_tv_two, "field 'feature_tvs'", TextView.class), 
        Utils.findRequiredViewAsType(source, AppResources.ViewIds.features_tv_three, "field 'feature_tvs'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before the null check so the rest of the method works on one
    // reference even though this.target is cleared next.
    GoodsDetailsAdapter.DetailsBannerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored reference first means a repeat call throws above rather than silently
    // re-nulling; it also releases this binding's hold on the holder.
    this.target = null;

    // Every field set in the constructor is nulled here in the same order, so the holder keeps no
    // reference into the detached view tree. Adding a field to the constructor needs a matching
    // line here.
    target.mBanner = null;
    target.detalis_price_gradient_layout = null;
    target.detalis_price_gradient_title = null;
    target.detalis_price_gradient_multiItem = null;
    target.onsale_tv = null;
    target.second_kill_price = null;
    target.fight_groups_price = null;
    target.market_price_title = null;
    target.market_price = null;
    target.fight_and_alone = null;
    target.goods_detalis_tv = null;
    target.goods_detalis_label_layout = null;
    target.goods_detalis_coupon_layout = null;
    target.goods_coupon_nums = null;
    target.goods_detalis_layout = null;
    target.goods_detalis_content_layout = null;
    target.features_layout = null;
    target.details_activity_top_layout = null;
    target.details_activity_top_title = null;
    target.details_activity_top_countdownView = null;
    target.details_activity_top_sku_num = null;
    target.details_activity_time_tv = null;
    target.details_activity_layout = null;
    target.details_activity_icon = null;
    target.details_activity_title = null;
    target.details_activity_desc = null;
    target.detalis_sell = null;
    target.details_activity_head_layout_one = null;
    target.details_activity_head_bg_one = null;
    target.details_activity_head_riv_one = null;
    target.details_activity_head_layout_two = null;
    target.details_activity_head_bg_two = null;
    target.details_activity_head_riv_two = null;
    target.goods_detalis_sku_layout = null;
    target.goods_detalis_sku_tv = null;
    target.goods_haitao_layout = null;
    target.goods_haitao_detalis_layout = null;
    target.shaerGetTicketView = null;
    // The arrays are dropped as whole references and their elements are not nulled one by one, so
    // another reference to the same array still reaches its views.
    target.textCouponViews = null;
    target.feature_rivs = null;
    target.feature_tvs = null;
  }
}
