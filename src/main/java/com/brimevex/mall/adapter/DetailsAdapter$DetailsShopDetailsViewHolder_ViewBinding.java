/*
 * Binds the five views of the shop card to a DetailsAdapter.DetailsShopDetailsViewHolder and sets
 * them to null again in unbind. The adapter writes the shop name, goods count, sales and logo into
 * these views and puts the tap handler on the outer layout. Each id here must therefore be present
 * in the shop layout with the class given.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class DetailsAdapter$DetailsShopDetailsViewHolder_ViewBinding implements Unbinder {
  private DetailsAdapter.DetailsShopDetailsViewHolder target;

  @UiThread
  public DetailsAdapter$DetailsShopDetailsViewHolder_ViewBinding(DetailsAdapter.DetailsShopDetailsViewHolder target,
      View source) {
    this.target = target;

    // detail_shop_layout is the view that receives the shop-open click in the adapter, and it is
    // looked up as a RelativeLayout.
    target.detail_shop_layout = Utils.findRequiredViewAsType(source, R.id.detail_shop_layout, "field 'detail_shop_layout'", RelativeLayout.class);
    target.detail_shop_icon = Utils.findRequiredViewAsType(source, R.id.detail_shop_icon, "field 'detail_shop_icon'", ImageView.class);
    target.detail_shop_name = Utils.findRequiredViewAsType(source, R.id.detail_shop_name, "field 'detail_shop_name'", TextView.class);
    target.detail_shop_goods_nums = Utils.findRequiredViewAsType(source, R.id.detail_shop_goods_nums, "field 'detail_shop_goods_nums'", TextView.class);
    target.detail_shop_fight = Utils.findRequiredViewAsType(source, R.id.detail_shop_fight, "field 'detail_shop_fight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsAdapter.DetailsShopDetailsViewHolder target = this.target;
    // Throws on a repeated call, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detail_shop_layout = null;
    target.detail_shop_icon = null;
    target.detail_shop_name = null;
    target.detail_shop_goods_nums = null;
    target.detail_shop_fight = null;
  }
}
