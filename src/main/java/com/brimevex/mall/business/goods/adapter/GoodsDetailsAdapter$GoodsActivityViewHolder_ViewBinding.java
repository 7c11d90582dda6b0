/*
 * Fills the activity-row fields of a goods-details holder from its row view, then clears them
 * again on unbind. The constructor has to run before the holder reads any of those fields. Unbind
 * is the one teardown step; after it, the binding keeps no reference to the holder.
 */
package com.brimevex.mall.business.goods.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.my.cell.RatioImageView;

/**
 * Binds the views of GoodsDetailsAdapter.GoodsActivityViewHolder (its @BindView fields) under the row view.
 */
public class GoodsDetailsAdapter$GoodsActivityViewHolder_ViewBinding implements Unbinder {
  private GoodsDetailsAdapter.GoodsActivityViewHolder target;

  @UiThread
  public GoodsDetailsAdapter$GoodsActivityViewHolder_ViewBinding(GoodsDetailsAdapter.GoodsActivityViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. A missing
    // view, or a view of another type, throws IllegalStateException, and the quoted field text
    // names the field in that message.
    target.details_activity_layout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.details_activity_layout, "field 'details_activity_layout'", LinearLayout.class);
    target.details_activity_icon = Utils.findRequiredViewAsType(source, AppResources.IdRes2.details_activity_icon, "field 'details_activity_icon'", RatioImageView.class);
    target.details_activity_title = Utils.findRequiredViewAsType(source, AppResources.IdRes2.details_activity_title, "field 'details_activity_title'", TextView.class);
    target.details_activity_desc = Utils.findRequiredViewAsType(source, AppResources.IdRes2.details_activity_desc, "field 'details_activity_desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsAdapter.GoodsActivityViewHolder target = this.target;
    // A second unbind finds target already null and throws here, so each binding can be torn down
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.details_activity_layout = null;
    target.details_activity_icon = null;
    target.details_activity_title = null;
    target.details_activity_desc = null;
  }
}
