/*
 * Looks up seven children of a FlashSaleItemView: the picture, two tags, a mark, the name and two
 * prices. It nulls them again on unbind. Every lookup happens in the constructor and throws on a
 * missing or mistyped id. unbind works once, and a repeated call throws.
 */
package com.brimevex.mall.business.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

/**
 * Binds FlashSaleItemView's views by id within the view itself. Each view is required: a missing
 * id or a view of another type throws.
 */
public class FlashSaleItemView_ViewBinding implements Unbinder {
  private FlashSaleItemView target;

  @UiThread
  public FlashSaleItemView_ViewBinding(FlashSaleItemView target) {
    // Searches the item view's own tree for each id.
    this(target, target);
  }

  @UiThread
  public FlashSaleItemView_ViewBinding(FlashSaleItemView target, View source) {
    this.target = target;

    // Each result is cast to the class given, so changing a widget's type in the layout must be
    // matched here and in the field's declaration.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    target.mTvTag1 = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field 'mTvTag1'", TextView.class);
    target.mTvTag2 = Utils.findRequiredViewAsType(source, R.id.tv_tag2, "field 'mTvTag2'", TextView.class);
    target.mTvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'mTvMark'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'mTvMarketPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashSaleItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Reset before the fields, so a later unbind is caught by the check above.
    this.target = null;

    target.mImageView = null;
    target.mTvTag1 = null;
    target.mTvTag2 = null;
    target.mTvMark = null;
    target.mTvName = null;
    target.mTvPrice = null;
    target.mTvMarketPrice = null;
  }
}
