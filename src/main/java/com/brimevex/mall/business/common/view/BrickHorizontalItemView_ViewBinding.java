/*
 * Fills the sixteen view fields of a BrickHorizontalItemView from its own layout and clears them
 * again on unbind. The constructor runs the lookups in turn, so the first missing or mistyped id
 * stops construction with an exception and leaves the fields after it unset. unbind can run only
 * once per binding: it removes the stored target before nulling the fields, and a second call
 * throws.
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
import com.brimevex.mall.view.RoundImageView;
import com.brimevex.mall.view.StackingLayout;

/**
 * Binds BrickHorizontalItemView's views by id within the view itself. Each view is required: a
 * missing id or a view of another type throws.
 */
public class BrickHorizontalItemView_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks a binding that has already been cleared.
   */
  private BrickHorizontalItemView target;

  @UiThread
  public BrickHorizontalItemView_ViewBinding(BrickHorizontalItemView target) {
    // Uses the item view itself as the root searched for every id.
    this(target, target);
  }

  @UiThread
  public BrickHorizontalItemView_ViewBinding(BrickHorizontalItemView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.stackingLayout = Utils.findRequiredViewAsType(source, R.id.stacking_layout, "field 'stackingLayout'", StackingLayout.class);
    target.saleNum = Utils.findRequiredViewAsType(source, R.id.tv_sale_num, "field 'saleNum'", TextView.class);
    target.saleBtn = Utils.findRequiredViewAsType(source, R.id.tv_sale_btn, "field 'saleBtn'", TextView.class);
    target.recommendLayout = Utils.findRequiredViewAsType(source, R.id.layout_recommend, "field 'recommendLayout'", LinearLayout.class);
    target.recommendImg = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'recommendImg'", ImageView.class);
    target.recommendText = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'recommendText'", TextView.class);
    target.coinPrice = Utils.findRequiredViewAsType(source, R.id.tv_coin_price, "field 'coinPrice'", TextView.class);
    target.markText = Utils.findRequiredViewAsType(source, R.id.mark_text, "field 'markText'", TextView.class);
    target.markImage = Utils.findRequiredViewAsType(source, R.id.mark, "field 'markImage'", ImageView.class);
    // The three portrait ids, image_view1 to image_view3, are cast to RoundImageView, so each must
    // hold that class or a subclass of it.
    target.headPortrait1 = Utils.findRequiredViewAsType(source, R.id.image_view1, "field 'headPortrait1'", RoundImageView.class);
    target.headPortrait2 = Utils.findRequiredViewAsType(source, R.id.image_view2, "field 'headPortrait2'", RoundImageView.class);
    target.headPortrait3 = Utils.findRequiredViewAsType(source, R.id.image_view3, "field 'headPortrait3'", RoundImageView.class);
    target.tvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'tvMarketPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrickHorizontalItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails at the check above and
    // does not null the fields a second time.
    this.target = null;

    // Nulling each field drops the item view's references to its children, so any use of a field
    // after unbind finds null.
    target.imageView = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.stackingLayout = null;
    target.saleNum = null;
    target.saleBtn = null;
    target.recommendLayout = null;
    target.recommendImg = null;
    target.recommendText = null;
    target.coinPrice = null;
    target.markText = null;
    target.markImage = null;
    target.headPortrait1 = null;
    target.headPortrait2 = null;
    target.headPortrait3 = null;
    target.tvMarketPrice = null;
  }
}
