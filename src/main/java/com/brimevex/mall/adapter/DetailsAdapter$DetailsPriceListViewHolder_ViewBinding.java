/*
 * Binds the three views of the price-explanation row to a
 * DetailsAdapter.DetailsPriceListViewHolder: the collapsed header layout, the message layout and
 * the text inside it. The adapter switches the header and message layouts by visibility, so all
 * three must exist in the layout or construction throws.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class DetailsAdapter$DetailsPriceListViewHolder_ViewBinding implements Unbinder {
  private DetailsAdapter.DetailsPriceListViewHolder target;

  @UiThread
  public DetailsAdapter$DetailsPriceListViewHolder_ViewBinding(DetailsAdapter.DetailsPriceListViewHolder target, View source) {
    this.target = target;

    // The header is looked up as a RelativeLayout and the message container as a LinearLayout.
    // Each lookup checks its own class, so changing the container types in the layout breaks
    // binding.
    target.details_price_layout = Utils.findRequiredViewAsType(source, R.id.details_price_layout, "field 'details_price_layout'", RelativeLayout.class);
    target.details_price_msg_layout = Utils.findRequiredViewAsType(source, R.id.details_price_msg_layout, "field 'details_price_msg_layout'", LinearLayout.class);
    target.details_price_msg_tv = Utils.findRequiredViewAsType(source, R.id.details_price_msg_tv, "field 'details_price_msg_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsAdapter.DetailsPriceListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.details_price_layout = null;
    target.details_price_msg_layout = null;
    target.details_price_msg_tv = null;
  }
}
