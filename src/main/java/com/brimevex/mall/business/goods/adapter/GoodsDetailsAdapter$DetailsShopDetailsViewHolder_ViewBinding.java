/*
 * Connects a GoodsDetailsAdapter.DetailsShopDetailsViewHolder to the views of its shop-details
 * layout. The constructor looks up each id inside source and stores the found view in the matching
 * holder field, checked against that field's type. unbind later sets every one of those fields
 * back to null. Utils.findRequiredViewAsType throws when an id is absent or the view has another
 * class, and its message names the quoted field. The holder must be bound before the adapter reads
 * its fields, and unbind may run only once per binding.
 */
package com.brimevex.mall.business.goods.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class GoodsDetailsAdapter$DetailsShopDetailsViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is non-null from construction until the first unbind, and unbind
   * uses it to detect a repeated call.
   */
  private GoodsDetailsAdapter.DetailsShopDetailsViewHolder target;

  /**
   * Runs on the UI thread because it touches views. It fills all eighteen fields in one pass, so a
   * layout lacking any one id fails the whole binding. detailGoodsListView is read from the id
   * details_goods_list, so the field name and the id name differ here.
   */
  @UiThread
  public GoodsDetailsAdapter$DetailsShopDetailsViewHolder_ViewBinding(
      GoodsDetailsAdapter.DetailsShopDetailsViewHolder target, View source) {
    this.target = target;

    target.detail_shop_layout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.detail_shop_layout, "field 'detail_shop_layout'", RelativeLayout.class);
    target.detail_shop_icon = Utils.findRequiredViewAsType(source, AppResources.IdRes2.detail_shop_icon, "field 'detail_shop_icon'", ImageView.class);
    target.detail_shop_name = Utils.findRequiredViewAsType(source, AppResources.IdRes2.detail_shop_name, "field 'detail_shop_name'", TextView.class);
    target.detail_shop_goods_nums = Utils.findRequiredViewAsType(source, AppResources.IdRes2.detail_shop_goods_nums, "field 'detail_shop_goods_nums'", TextView.class);
    target.detail_shop_fight = Utils.findRequiredViewAsType(source, AppResources.IdRes2.detail_shop_fight, "field 'detail_shop_fight'", TextView.class);
    target.good_shop_im = Utils.findRequiredViewAsType(source, AppResources.IdRes2.good_shop_im, "field 'good_shop_im'", ImageView.class);
    target.goods_ll = Utils.findRequiredViewAsType(source, AppResources.IdRes2.goods_ll, "field 'goods_ll'", LinearLayout.class);
    target.service_ll = Utils.findRequiredViewAsType(source, AppResources.IdRes2.service_ll, "field 'service_ll'", LinearLayout.class);
    target.logistics_ll = Utils.findRequiredViewAsType(source, AppResources.IdRes2.logistics_ll, "field 'logistics_ll'", LinearLayout.class);
    target.goods_txt = Utils.findRequiredViewAsType(source, AppResources.IdRes2.goods_txt, "field 'goods_txt'", TextView.class);
    target.goods = Utils.findRequiredViewAsType(source, AppResources.IdRes2.goods, "field 'goods'", TextView.class);
    target.service_txt = Utils.findRequiredViewAsType(source, AppResources.IdRes2.service_txt, "field 'service_txt'", TextView.class);
    target.service = Utils.findRequiredViewAsType(source, AppResources.IdRes2.service, "field 'service'", TextView.class);
    target.logistics_txt = Utils.findRequiredViewAsType(source, AppResources.IdRes2.logistics_txt, "field 'logistics_txt'", TextView.class);
    target.logistics = Utils.findRequiredViewAsType(source, AppResources.IdRes2.logistics, "field 'logistics'", TextView.class);
    target.scan_more = Utils.findRequiredViewAsType(source, AppResources.IdRes2.scan_more, "field 'scan_more'", TextView.class);
    target.detailGoodsListView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.details_goods_list, "field 'detailGoodsListView'", RecyclerView.class);
    target.shop_layout_header = Utils.findRequiredViewAsType(source, AppResources.IdRes2.shop_layout_header, "field 'shop_layout_header'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsAdapter.DetailsShopDetailsViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so even if a later line threw, no further unbind
    // call would succeed.
    this.target = null;

    target.detail_shop_layout = null;
    target.detail_shop_icon = null;
    target.detail_shop_name = null;
    target.detail_shop_goods_nums = null;
    target.detail_shop_fight = null;
    target.good_shop_im = null;
    target.goods_ll = null;
    target.service_ll = null;
    target.logistics_ll = null;
    target.goods_txt = null;
    target.goods = null;
    target.service_txt = null;
    target.service = null;
    target.logistics_txt = null;
    target.logistics = null;
    target.scan_more = null;
    target.detailGoodsListView = null;
    target.shop_layout_header = null;
  }
}
