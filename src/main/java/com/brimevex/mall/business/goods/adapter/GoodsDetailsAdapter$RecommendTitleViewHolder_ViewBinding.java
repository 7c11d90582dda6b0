/*
 * Looks up four views of a recommendation-title row under the given source view and stores them on
 * the holder, and unbind() later clears them again.
 */
package com.brimevex.mall.business.goods.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.brimevex.mall.app.AppResources;

/**
 * Binds the views of GoodsDetailsAdapter.RecommendTitleViewHolder (its @BindView fields) under the row view.
 */
public class GoodsDetailsAdapter$RecommendTitleViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first thing in unbind, which is how a repeated unbind is
   * detected.
   */
  private GoodsDetailsAdapter.RecommendTitleViewHolder target;

  @UiThread
  public GoodsDetailsAdapter$RecommendTitleViewHolder_ViewBinding(final GoodsDetailsAdapter.RecommendTitleViewHolder target, View source) {
    this.target = target;

    // An untyped lookup serves fields declared as plain View; like the typed lookup below, it
    // throws with the field's name when the id is absent from the row layout.
    target.contentLayout = Utils.findRequiredView(source, AppResources.IdRes2.content_layout, "field 'contentLayout'");
    target.recommendTitle = Utils.findRequiredViewAsType(source, AppResources.IdRes2.recommend_title, "field 'recommendTitle'", TextView.class);
    target.title_space = Utils.findRequiredView(source, AppResources.IdRes2.title_space, "field 'title_space'");
    target.title_space_bottom = Utils.findRequiredView(source, AppResources.IdRes2.title_space_bottom, "field 'title_space_bottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsAdapter.RecommendTitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later unbind call hits the check above.
    this.target = null;

    target.contentLayout = null;
    target.recommendTitle = null;
    target.title_space = null;
    target.title_space_bottom = null;
  }
}
