/*
 * Binds TwoColumnHolder's fields to their views inside the given item view and clears them all on
 * unbind. TwoColumnHolder's constructor runs this through ButterKnife.bind, so every field is set
 * before the holder reads mark. Each instance can be unbound only once.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TwoColumnAdapter$TwoColumnHolder_ViewBinding implements Unbinder {
  private TwoColumnAdapter.TwoColumnHolder holder;

  @UiThread
  public TwoColumnAdapter$TwoColumnHolder_ViewBinding(TwoColumnAdapter.TwoColumnHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup is required, so a layout without any one of these ids fails while the holder is
    // being built rather than later during binding.
    holder.mLayout = Utils.findRequiredViewAsType(source, com.brimevex.mall.app.AppResources.ViewIds.layout, "field 'mLayout'", LinearLayout.class);
    holder.markLayout = Utils.findRequiredViewAsType(source, com.brimevex.mall.app.AppResources.ViewIds.mark_layout, "field 'markLayout'", RelativeLayout.class);
    holder.mTwoColumnIcon = Utils.findRequiredViewAsType(source, com.brimevex.mall.app.AppResources.ViewIds.two_column_icon, "field 'mTwoColumnIcon'", ImageView.class);
    holder.imgBrand = Utils.findRequiredViewAsType(source, com.brimevex.mall.app.AppResources.ViewIds.img_brand, "field 'imgBrand'", ImageView.class);
    holder.mTwoColumnText = Utils.findRequiredViewAsType(source, com.brimevex.mall.app.AppResources.ViewIds.two_column_text, "field 'mTwoColumnText'", TextView.class);
    holder.mTwoColumnPrice = Utils.findRequiredViewAsType(source, com.brimevex.mall.app.AppResources.ViewIds.two_column_price, "field 'mTwoColumnPrice'", TextView.class);
    // The sold-count field is found by the one_column_num id, the same id given in the holder's
    // @BindView.
    holder.mTwoColumnNum = Utils.findRequiredViewAsType(source, com.brimevex.mall.app.AppResources.ViewIds.one_column_num, "field 'mTwoColumnNum'", TextView.class);
    holder.two_column_shot_des = Utils.findRequiredViewAsType(source, com.brimevex.mall.app.AppResources.ViewIds.two_column_shot_des, "field 'two_column_shot_des'", TextView.class);
    holder.mark = Utils.findRequiredViewAsType(source, com.brimevex.mall.app.AppResources.ViewIds.tv_mark, "field 'mark'", TextView.class);
    // The reward label is found by the tv_coin id.
    holder.rewardMark = Utils.findRequiredViewAsType(source, com.brimevex.mall.app.AppResources.ViewIds.tv_coin, "field 'rewardMark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoColumnAdapter.TwoColumnHolder holder = this.holder;
    // A second unbind throws because the holder reference was already cleared.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped first, so any later unbind fails at the check above.
    this.holder = null;

    // Nulling every field releases the holder's references to the item's views.
    holder.mLayout = null;
    holder.markLayout = null;
    holder.mTwoColumnIcon = null;
    holder.imgBrand = null;
    holder.mTwoColumnText = null;
    holder.mTwoColumnPrice = null;
    holder.mTwoColumnNum = null;
    holder.two_column_shot_des = null;
    holder.mark = null;
    holder.rewardMark = null;
  }
}
