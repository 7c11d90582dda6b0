/*
 * Sets the referer info view's two texts and its arrow from the view's own children, and clears
 * them on unbind.
 */
package com.brimevex.mall.business.goods.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.R;

/**
 * Binds ShopRefererInfoView's key, value and more-arrow views. The key and value views, which the
 * view gives only as numbers, are looked up by those numbers.
 */
public class ShopRefererInfoView_ViewBinding implements Unbinder {
  private ShopRefererInfoView target;

  @UiThread
  public ShopRefererInfoView_ViewBinding(ShopRefererInfoView target) {
    // Passing target twice makes the view its own search root, so its children must be attached
    // before this runs.
    this(target, target);
  }

  @UiThread
  public ShopRefererInfoView_ViewBinding(ShopRefererInfoView target, View source) {
    this.target = target;

    target.keyNameView = Utils.findRequiredViewAsType(source, 2131428010, "field 'keyNameView'", TextView.class);
    target.valueNameView = Utils.findRequiredViewAsType(source, 2131429102, "field 'valueNameView'", TextView.class);
    // The arrow is cast to ImageView; any other view type under more_iv makes the lookup throw.
    target.moreView = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopRefererInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeated unbind throws here because target was already cleared.
    this.target = null;

    target.keyNameView = null;
    target.valueNameView = null;
    target.moreView = null;
  }
}
