/*
 * Gives a DetailsAdapter.DetailsGoodsDetailsViewHolder its single text view, found by id in the
 * item layout, and clears that view again on unbind.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class DetailsAdapter$DetailsGoodsDetailsViewHolder_ViewBinding implements Unbinder {
  private DetailsAdapter.DetailsGoodsDetailsViewHolder target;

  @UiThread
  public DetailsAdapter$DetailsGoodsDetailsViewHolder_ViewBinding(DetailsAdapter.DetailsGoodsDetailsViewHolder target,
      View source) {
    this.target = target;

    // Throws if the layout has no goods_detalis_tv or if that view is not a TextView.
    target.mGoodsDetalisTv = Utils.findRequiredViewAsType(source, R.id.goods_detalis_tv, "field 'mGoodsDetalisTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsAdapter.DetailsGoodsDetailsViewHolder target = this.target;
    // Unbinding twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsDetalisTv = null;
  }
}
