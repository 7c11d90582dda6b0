/*
 * Resolves the price-row views of GoodsDetailsAdapter.DetailsPriceListViewHolder (one
 * RelativeLayout, one LinearLayout and one TextView) from AppResources.ViewIds under source, and
 * clears them in unbind. The holder's fields are valid only between this constructor and unbind.
 */
package com.brimevex.mall.business.goods.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class GoodsDetailsAdapter$DetailsPriceListViewHolder_ViewBinding implements Unbinder {
  private GoodsDetailsAdapter.DetailsPriceListViewHolder target;

  @UiThread
  public GoodsDetailsAdapter$DetailsPriceListViewHolder_ViewBinding(
      GoodsDetailsAdapter.DetailsPriceListViewHolder target, View source) {
    this.target = target;

    // Each field name here matches its ID name. Every lookup is required and typed, so an absent
    // view or a view of another class throws during construction.
    target.details_price_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_price_layout, "field 'details_price_layout'", RelativeLayout.class);
    target.details_price_msg_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_price_msg_layout, "field 'details_price_msg_layout'", LinearLayout.class);
    target.details_price_msg_tv = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_price_msg_tv, "field 'details_price_msg_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsAdapter.DetailsPriceListViewHolder target = this.target;
    // Detects a double unbind via the already-null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.details_price_layout = null;
    target.details_price_msg_layout = null;
    target.details_price_msg_tv = null;
  }
}
