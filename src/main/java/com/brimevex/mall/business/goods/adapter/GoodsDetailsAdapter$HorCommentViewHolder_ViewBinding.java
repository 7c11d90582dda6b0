/*
 * Finds the nested RecyclerView of the horizontal comment row when the holder is built, and drops
 * it again on unbind.
 */
package com.brimevex.mall.business.goods.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.brimevex.mall.app.AppResources;

/**
 * Binds the horizontal comment list of GoodsDetailsAdapter.HorCommentViewHolder under the row view.
 */
public class GoodsDetailsAdapter$HorCommentViewHolder_ViewBinding implements Unbinder {
  private GoodsDetailsAdapter.HorCommentViewHolder target;

  @UiThread
  public GoodsDetailsAdapter$HorCommentViewHolder_ViewBinding(GoodsDetailsAdapter.HorCommentViewHolder target, View source) {
    this.target = target;

    // The field is named mRecyclerView but is looked up under the item_rv_good_images id, so the
    // row layout must give the list that id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.item_rv_good_images, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsAdapter.HorCommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's list field is null, so any use of it after unbind fails.
    target.mRecyclerView = null;
  }
}
