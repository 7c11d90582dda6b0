/*
 * Connects a DetailsAdapter.DetailsBannerViewHolder to the views of its item layout, and later
 * releases them. The constructor looks up each view the holder needs inside source by resource id
 * and stores it in the holder's field. unbind then sets all of those fields back to null. The two
 * steps must run in that order, and unbind can run only once, because the binding keeps a single
 * target reference and clears it on the first unbind. The two view arrays are filled in a fixed
 * slot order, and the adapter's loops rely on that order.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.brimevex.mall.R;
import com.youth.banner.Banner;

public class DetailsAdapter$DetailsBannerViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. The constructor sets it and unbind resets it to null, so it also
   * shows whether the bindings are still live.
   */
  private DetailsAdapter.DetailsBannerViewHolder target;

  /**
   * Each lookup goes through Utils.findRequiredViewAsType, which finds the id under source and
   * checks that the view has the given class. A missing view or a wrong type ends in an exception
   * whose message names the field from the quoted string, so the inflated layout must contain
   * every id below.
   */
  @UiThread
  public DetailsAdapter$DetailsBannerViewHolder_ViewBinding(DetailsAdapter.DetailsBannerViewHolder target, View source) {
    this.target = target;

    target.details_second_killing_activity_layout_one = Utils.findRequiredViewAsType(source, R.id.details_second_killing_activity_layout_one, "field 'details_second_killing_activity_layout_one'", LinearLayout.class);
    target.details_second_killing_activity_sku_num_one = Utils.findRequiredViewAsType(source, R.id.details_second_killing_activity_sku_num_one, "field 'details_second_killing_activity_sku_num_one'", TextView.class);
    target.details_second_killing_activity_layout = Utils.findRequiredViewAsType(source, R.id.details_second_killing_activity_layout, "field 'details_second_killing_activity_layout'", LinearLayout.class);
    target.details_second_killing_activity_scountdownView = Utils.findRequiredViewAsType(source, R.id.details_second_killing_activity_scountdownView, "field 'details_second_killing_activity_scountdownView'", CountdownView.class);
    target.details_second_killing_activity_sku_num = Utils.findRequiredViewAsType(source, R.id.details_second_killing_activity_sku_num, "field 'details_second_killing_activity_sku_num'", TextView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.onsale_tv = Utils.findRequiredViewAsType(source, R.id.onsale_tv, "field 'onsale_tv'", TextView.class);
    target.fight_groups_price = Utils.findRequiredViewAsType(source, R.id.fight_groups_price, "field 'fight_groups_price'", TextView.class);
    target.original_price = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'original_price'", TextView.class);
    target.fight_and_alone = Utils.findRequiredViewAsType(source, R.id.fight_and_alone, "field 'fight_and_alone'", TextView.class);
    target.goods_detalis_tv = Utils.findRequiredViewAsType(source, R.id.goods_detalis_tv, "field 'goods_detalis_tv'", TextView.class);
    target.goods_detalis_coupon_layout = Utils.findRequiredViewAsType(source, R.id.goods_detalis_coupon_layout, "field 'goods_detalis_coupon_layout'", LinearLayout.class);
    target.goods_detalis_layout = Utils.findRequiredViewAsType(source, R.id.goods_detalis_layout, "field 'goods_detalis_layout'", LinearLayout.class);
    // Slots follow the id order one, two, three, four, so textCouponViews[0] is
    // goods_detalis_coupon_one. The adapter writes coupon i into slot i and stops after these
    // four.
    target.textCouponViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.goods_detalis_coupon_one, "field 'textCouponViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.goods_detalis_coupon_two, "field 'textCouponViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.goods_detalis_coupon_three, "field 'textCouponViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.goods_detalis_coupon_four, "field 'textCouponViews'", TextView.class));
    // The service promise labels use the same fixed order: textViews[2] is goods_detalis_three,
    // which the third promise fills when there are at least three.
    target.textViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.goods_detalis_one, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.goods_detalis_two, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.goods_detalis_three, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.goods_detalis_four, "field 'textViews'", TextView.class));
  }

  /**
   * Copies the target into a local before clearing the field, so the nulling below still reaches
   * the holder after this.target is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    DetailsAdapter.DetailsBannerViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.details_second_killing_activity_layout_one = null;
    target.details_second_killing_activity_sku_num_one = null;
    target.details_second_killing_activity_layout = null;
    target.details_second_killing_activity_scountdownView = null;
    target.details_second_killing_activity_sku_num = null;
    target.mBanner = null;
    target.onsale_tv = null;
    target.fight_groups_price = null;
    target.original_price = null;
    target.fight_and_alone = null;
    target.goods_detalis_tv = null;
    target.goods_detalis_coupon_layout = null;
    target.goods_detalis_layout = null;
    target.textCouponViews = null;
    target.textViews = null;
  }
}
