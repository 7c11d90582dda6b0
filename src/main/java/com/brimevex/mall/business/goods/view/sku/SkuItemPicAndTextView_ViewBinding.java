/*
 * Sets an option cell's text and image fields by searching under the cell itself, and releases
 * both on unbind.
 */
package com.brimevex.mall.business.goods.view.sku;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

/**
 * Binds the text and picture of one SKU option cell.
 */
public class SkuItemPicAndTextView_ViewBinding implements Unbinder {
  private SkuItemPicAndTextView target;

  @UiThread
  public SkuItemPicAndTextView_ViewBinding(SkuItemPicAndTextView target) {
    // The cell acts as both target and source, so this must run after the cell's children exist.
    this(target, target);
  }

  @UiThread
  public SkuItemPicAndTextView_ViewBinding(SkuItemPicAndTextView target, View source) {
    this.target = target;

    target.specTxt = Utils.findRequiredViewAsType(source, AppResources.IdRes2.sku_item_text, "field 'specTxt'", TextView.class);
    // The picture is found under the sku_item_img id and must be an ImageView.
    target.specImg = Utils.findRequiredViewAsType(source, AppResources.IdRes2.sku_item_img, "field 'specImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkuItemPicAndTextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind throws instead of running twice.
    this.target = null;

    target.specTxt = null;
    target.specImg = null;
  }
}
