/*
 * Holds the binding for GoodsDetailsAdapter.CommentFooterViewHolder, which has no view fields to
 * look up: the constructor only records the holder and unbind only clears it.
 */
package com.brimevex.mall.business.goods.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the views of GoodsDetailsAdapter.CommentFooterViewHolder (its @BindView fields) under the row view.
 */
public class GoodsDetailsAdapter$CommentFooterViewHolder_ViewBinding implements Unbinder {
  private GoodsDetailsAdapter.CommentFooterViewHolder target;

  @UiThread
  public GoodsDetailsAdapter$CommentFooterViewHolder_ViewBinding(final GoodsDetailsAdapter.CommentFooterViewHolder target, View source) {
    this.target = target;

  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsAdapter.CommentFooterViewHolder target = this.target;
    // A second unbind throws here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

  }
}
