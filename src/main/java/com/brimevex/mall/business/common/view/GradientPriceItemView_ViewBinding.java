/*
 * Fills the thirteen view fields of a GradientPriceItemView from its own layout and nulls them on
 * unbind. All lookups run in the constructor in field order; the first absent or mistyped id
 * throws and leaves the later fields unset. unbind drops the stored target first, so it can run
 * once, and a repeated call throws.
 */
package com.brimevex.mall.business.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;
import com.brimevex.mall.view.MultiItemProgress;
import com.brimevex.mall.view.RoundImageView;
import com.brimevex.mall.view.StackingLayout;

/**
 * Binds GradientPriceItemView's views by id within the view itself. Each view is required: a
 * missing id or a view of another type throws.
 */
public class GradientPriceItemView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is what the repeat check tests.
   */
  private GradientPriceItemView target;

  @UiThread
  public GradientPriceItemView_ViewBinding(GradientPriceItemView target) {
    // Searches the item view's own tree.
    this(target, target);
  }

  @UiThread
  public GradientPriceItemView_ViewBinding(GradientPriceItemView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    // price_gradient must be a MultiItemProgress; if the layout puts another widget there, the
    // cast fails at construction.
    target.priceGradient = Utils.findRequiredViewAsType(source, R.id.price_gradient, "field 'priceGradient'", MultiItemProgress.class);
    target.stackingLayout = Utils.findRequiredViewAsType(source, R.id.stacking_layout, "field 'stackingLayout'", StackingLayout.class);
    target.saleNum = Utils.findRequiredViewAsType(source, R.id.tv_sale_num, "field 'saleNum'", TextView.class);
    target.saleBtn = Utils.findRequiredViewAsType(source, R.id.tv_sale_btn, "field 'saleBtn'", TextView.class);
    // findRequiredView only checks that the id exists and keeps the result as a plain View, so any
    // widget class may sit at layout_recommend_root.
    target.recommendRootView = Utils.findRequiredView(source, R.id.layout_recommend_root, "field 'recommendRootView'");
    // layout_recommend_root and layout_recommend are looked up separately, so both ids must be
    // present in the layout.
    target.recommendLayout = Utils.findRequiredViewAsType(source, R.id.layout_recommend, "field 'recommendLayout'", LinearLayout.class);
    target.headPortrait1 = Utils.findRequiredViewAsType(source, R.id.image_view1, "field 'headPortrait1'", RoundImageView.class);
    target.headPortrait2 = Utils.findRequiredViewAsType(source, R.id.image_view2, "field 'headPortrait2'", RoundImageView.class);
    target.headPortrait3 = Utils.findRequiredViewAsType(source, R.id.image_view3, "field 'headPortrait3'", RoundImageView.class);
    target.recommendImg = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'recommendImg'", ImageView.class);
    target.recommendText = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'recommendText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GradientPriceItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind fail at the check above.
    this.target = null;

    target.imageView = null;
    target.title = null;
    target.priceGradient = null;
    target.stackingLayout = null;
    target.saleNum = null;
    target.saleBtn = null;
    target.recommendRootView = null;
    target.recommendLayout = null;
    target.headPortrait1 = null;
    target.headPortrait2 = null;
    target.headPortrait3 = null;
    target.recommendImg = null;
    target.recommendText = null;
  }
}
