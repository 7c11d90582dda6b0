package com.brimevex.mall.business.goods.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class GoodsDetailsAdapter$RecommendTitleViewHolder_ViewBinding implements Unbinder {
  private GoodsDetailsAdapter.RecommendTitleViewHolder target;

  @UiThread
  public GoodsDetailsAdapter$RecommendTitleViewHolder_ViewBinding(
      GoodsDetailsAdapter.RecommendTitleViewHolder target, View source) {
    this.target = target;

    // The field name differs from the id recommand_title_tv. A failure message quotes the field
    // name, not the id.
    target.recommandTitle = Utils.findRequiredViewAsType(source, AppResources.ViewIds.recommand_title_tv, "field 'recommandTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsAdapter.RecommendTitleViewHolder target = this.target;
    // A repeated unbind throws because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommandTitle = null;
  }
}
