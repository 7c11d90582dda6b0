/*
 * Looks up the three views of GoodsDetailsAdapter.DetailsFightGroupsViewHolder (a
 * LimitScrollerView, a RelativeLayout and a TextView) under source by AppResources.ViewIds and
 * stores them on the holder. unbind reverses this, and only once.
 */
package com.brimevex.mall.business.goods.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.LimitScrollerView;

public class GoodsDetailsAdapter$DetailsFightGroupsViewHolder_ViewBinding implements Unbinder {
  private GoodsDetailsAdapter.DetailsFightGroupsViewHolder target;

  @UiThread
  public GoodsDetailsAdapter$DetailsFightGroupsViewHolder_ViewBinding(
      GoodsDetailsAdapter.DetailsFightGroupsViewHolder target, View source) {
    this.target = target;

    // The ID limitScroll fills mLimitScrollerView. A missing view, or one not of class
    // LimitScrollerView, makes the constructor throw before the other two fields are set.
    target.mLimitScrollerView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.limitScroll, "field 'mLimitScrollerView'", LimitScrollerView.class);
    target.mFightLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.fight_layout, "field 'mFightLayout'", RelativeLayout.class);
    target.mFightNum = Utils.findRequiredViewAsType(source, AppResources.ViewIds.fight_num, "field 'mFightNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsAdapter.DetailsFightGroupsViewHolder target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLimitScrollerView = null;
    target.mFightLayout = null;
    target.mFightNum = null;
  }
}
