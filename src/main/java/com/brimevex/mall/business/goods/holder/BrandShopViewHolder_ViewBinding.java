/*
 * ButterKnife binding for BrandShopViewHolder: ButterKnife.bind creates it with the holder and its
 * item view, and the constructor finds each annotated field's view by id inside that view and
 * assigns it to the holder. unbind later drops all of those references and the holder pointer.
 * Construction must come first, and unbind may run only once, because it clears the target and a
 * second call throws. The holder's two unannotated fields are neither set nor cleared here.
 */
package com.brimevex.mall.business.goods.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrato.libs.TextViewPlus;
import com.brimevex.mall.app.AppResources;

public class BrandShopViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; non-null from construction until unbind, which sets it to null and
   * uses that null as the already-cleared marker.
   */
  private BrandShopViewHolder target;

  /**
   * Marked to run on the main thread because it reads the view tree; the order of the lookups does
   * not matter, since each field is set independently from its own id.
   */
  @UiThread
  public BrandShopViewHolder_ViewBinding(BrandShopViewHolder target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call searches source for the id and casts the result to the
    // given class; a missing view or a view of another type throws IllegalStateException, and the
    // quoted string names the field in that message, so a missing shop_logo_iv is reported as
    // field 'shopLogoIv'.
    target.shopLogoIv = Utils.findRequiredViewAsType(source, AppResources.id.shop_logo_iv, "field 'shopLogoIv'", ImageView.class);
    target.shopEntryTv = Utils.findRequiredViewAsType(source, AppResources.id.shop_entry_tv, "field 'shopEntryTv'", TextView.class);
    target.nameLabelIv = Utils.findRequiredViewAsType(source, AppResources.id.name_label_tv, "field 'nameLabelIv'", TextViewPlus.class);
    target.descLableTv = Utils.findRequiredViewAsType(source, AppResources.id.desc_label_tv, "field 'descLableTv'", TextViewPlus.class);
    target.brandGoodsRl = Utils.findRequiredViewAsType(source, AppResources.id.brand_goods_rl, "field 'brandGoodsRl'", RecyclerView.class);
    target.goodsFromNameTv = Utils.findRequiredViewAsType(source, AppResources.id.goods_from_name_tv, "field 'goodsFromNameTv'", TextView.class);
    // goodsFromNameTopLine is declared as a plain View, so findRequiredView is used and no cast is
    // needed; it still throws if the id is missing.
    target.goodsFromNameTopLine = Utils.findRequiredView(source, AppResources.id.goods_from_name_top_line, "field 'goodsFromNameTopLine'");
    // The id brand_shop_cl is read as a RelativeLayout to match the field type; the layout must
    // give that id to a RelativeLayout or a subclass of it, or binding fails.
    target.brandShopLayout = Utils.findRequiredViewAsType(source, AppResources.id.brand_shop_cl, "field 'brandShopLayout'", RelativeLayout.class);
    target.goodsTxt = Utils.findRequiredViewAsType(source, AppResources.id.goods_txt, "field 'goodsTxt'", TextView.class);
    target.goods = Utils.findRequiredViewAsType(source, AppResources.id.goods, "field 'goods'", TextView.class);
    target.goodsLl = Utils.findRequiredViewAsType(source, AppResources.id.goods_ll, "field 'goodsLl'", LinearLayout.class);
    target.serviceTxt = Utils.findRequiredViewAsType(source, AppResources.id.service_txt, "field 'serviceTxt'", TextView.class);
    target.service = Utils.findRequiredViewAsType(source, AppResources.id.service, "field 'service'", TextView.class);
    target.serviceLl = Utils.findRequiredViewAsType(source, AppResources.id.service_ll, "field 'serviceLl'", LinearLayout.class);
    target.logisticsTxt = Utils.findRequiredViewAsType(source, AppResources.id.logistics_txt, "field 'logisticsTxt'", TextView.class);
    target.logistics = Utils.findRequiredViewAsType(source, AppResources.id.logistics, "field 'logistics'", TextView.class);
    target.logisticsLl = Utils.findRequiredViewAsType(source, AppResources.id.logistics_ll, "field 'logisticsLl'", LinearLayout.class);
    target.scoreLayout = Utils.findRequiredViewAsType(source, AppResources.id.shop_score_layout, "field 'scoreLayout'", RelativeLayout.class);
    // The four-pair score views use the unsuffixed ids first_key through four_value, while the
    // three-pair views below use ids ending in _three; swapping the two sets would put values into
    // the wrong grid.
    target.firstKeyFourView = Utils.findRequiredViewAsType(source, AppResources.id.first_key, "field 'firstKeyFourView'", TextView.class);
    target.firstValueFourView = Utils.findRequiredViewAsType(source, AppResources.id.first_value, "field 'firstValueFourView'", TextView.class);
    target.secondKeyFourView = Utils.findRequiredViewAsType(source, AppResources.id.second_key, "field 'secondKeyFourView'", TextView.class);
    target.secondValueFourView = Utils.findRequiredViewAsType(source, AppResources.id.second_value, "field 'secondValueFourView'", TextView.class);
    target.thirdKeyFourView = Utils.findRequiredViewAsType(source, AppResources.id.third_key, "field 'thirdKeyFourView'", TextView.class);
    target.thirdValueFourView = Utils.findRequiredViewAsType(source, AppResources.id.third_value, "field 'thirdValueFourView'", TextView.class);
    target.fourKeyFourView = Utils.findRequiredViewAsType(source, AppResources.id.four_key, "field 'fourKeyFourView'", TextView.class);
    target.fourValueFourView = Utils.findRequiredViewAsType(source, AppResources.id.four_value, "field 'fourValueFourView'", TextView.class);
    target.shopScaleForFourCl = Utils.findRequiredViewAsType(source, AppResources.id.shop_scale_for_four_cl, "field 'shopScaleForFourCl'", ConstraintLayout.class);
    target.firstKeyThreeView = Utils.findRequiredViewAsType(source, AppResources.id.first_key_three, "field 'firstKeyThreeView'", TextView.class);
    target.firstValueThreeView = Utils.findRequiredViewAsType(source, AppResources.id.first_value_three, "field 'firstValueThreeView'", TextView.class);
    target.secondKeyThreeView = Utils.findRequiredViewAsType(source, AppResources.id.second_key_three, "field 'secondKeyThreeView'", TextView.class);
    target.secondValueThreeView = Utils.findRequiredViewAsType(source, AppResources.id.second_value_three, "field 'secondValueThreeView'", TextView.class);
    target.thirdKeyThreeView = Utils.findRequiredViewAsType(source, AppResources.id.third_key_three, "field 'thirdKeyThreeView'", TextView.class);
    target.thirdValueThreeView = Utils.findRequiredViewAsType(source, AppResources.id.third_value_three, "field 'thirdValueThreeView'", TextView.class);
    target.shopScaleForThreeCl = Utils.findRequiredViewAsType(source, AppResources.id.shop_scale_for_three_cl, "field 'shopScaleForThreeCl'", ConstraintLayout.class);
    // The id shop_other_info_parent_layout fills the field named shopRefererInfoLayout; the two
    // names differ, so search by the id when tracing this view in the layout.
    target.shopRefererInfoLayout = Utils.findRequiredViewAsType(source, AppResources.id.shop_other_info_parent_layout, "field 'shopRefererInfoLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandShopViewHolder target = this.target;
    // Reading the target into a local and nulling this.target before clearing the fields makes a
    // second unbind fail at once with this exception instead of repeating quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments every bound field of the holder is null, so holder code that runs
    // later must not touch these views.
    target.shopLogoIv = null;
    target.shopEntryTv = null;
    target.nameLabelIv = null;
    target.descLableTv = null;
    target.brandGoodsRl = null;
    target.goodsFromNameTv = null;
    target.goodsFromNameTopLine = null;
    target.brandShopLayout = null;
    target.goodsTxt = null;
    target.goods = null;
    target.goodsLl = null;
    target.serviceTxt = null;
    target.service = null;
    target.serviceLl = null;
    target.logisticsTxt = null;
    target.logistics = null;
    target.logisticsLl = null;
    target.scoreLayout = null;
    target.firstKeyFourView = null;
    target.firstValueFourView = null;
    target.secondKeyFourView = null;
    target.secondValueFourView = null;
    target.thirdKeyFourView = null;
    target.thirdValueFourView = null;
    target.fourKeyFourView = null;
    target.fourValueFourView = null;
    target.shopScaleForFourCl = null;
    target.firstKeyThreeView = null;
    target.firstValueThreeView = null;
    target.secondKeyThreeView = null;
    target.secondValueThreeView = null;
    target.thirdKeyThreeView = null;
    target.thirdValueThreeView = null;
    target.shopScaleForThreeCl = null;
    target.shopRefererInfoLayout = null;
  }
}
