/*
 * Fills ten view fields of a two-column goods holder by looking each id up under the source view,
 * and clears them all in unbind(). The constructor must run before unbind(). unbind() can succeed
 * only once per instance, because it nulls its own target first.
 */
package com.brimevex.mall.business.goods.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class GoodsDetailsAdapter$TwoColumnHolder_ViewBinding implements Unbinder {
  private GoodsDetailsAdapter.TwoColumnHolder target;

  @UiThread
  public GoodsDetailsAdapter$TwoColumnHolder_ViewBinding(GoodsDetailsAdapter.TwoColumnHolder target,
      View source) {
    this.target = target;

    // Each typed lookup throws with the field's name if the id is missing or the view is of
    // another class, so a layout mismatch surfaces when the holder is bound rather than on first
    // use.
    target.mLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.layout, "field 'mLayout'", LinearLayout.class);
    target.markLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.mark_layout, "field 'markLayout'", RelativeLayout.class);
    target.mTwoColumnIcon = Utils.findRequiredViewAsType(source, AppResources.ViewIds.two_column_icon, "field 'mTwoColumnIcon'", ImageView.class);
    target.imgBrand = Utils.findRequiredViewAsType(source, AppResources.ViewIds.img_brand, "field 'imgBrand'", ImageView.class);
    target.mTwoColumnText = Utils.findRequiredViewAsType(source, AppResources.ViewIds.two_column_text, "field 'mTwoColumnText'", TextView.class);
    target.mTwoColumnPrice = Utils.findRequiredViewAsType(source, AppResources.ViewIds.two_column_price, "field 'mTwoColumnPrice'", TextView.class);
    target.mTwoColumnNum = Utils.findRequiredViewAsType(source, AppResources.ViewIds.one_column_num, "field 'mTwoColumnNum'", TextView.class);
    target.two_column_shot_des = Utils.findRequiredViewAsType(source, AppResources.ViewIds.two_column_shot_des, "field 'two_column_shot_des'", TextView.class);
    target.mark = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_mark, "field 'mark'", TextView.class);
    target.rewardMark = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_coin, "field 'rewardMark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsAdapter.TwoColumnHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the holder's fields drops its references to the row's views, so they can be
    // released along with the row.
    target.mLayout = null;
    target.markLayout = null;
    target.mTwoColumnIcon = null;
    target.imgBrand = null;
    target.mTwoColumnText = null;
    target.mTwoColumnPrice = null;
    target.mTwoColumnNum = null;
    target.two_column_shot_des = null;
    target.mark = null;
    target.rewardMark = null;
  }
}
