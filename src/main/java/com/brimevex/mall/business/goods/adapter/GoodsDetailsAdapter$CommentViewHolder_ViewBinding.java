package com.brimevex.mall.business.goods.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.comment.view.GoodsCommentItemView;

/**
 * The view id is item1 but the field is itemView1, so searching the layout for itemView1 will not
 * find it.
 */
public class GoodsDetailsAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private GoodsDetailsAdapter.CommentViewHolder target;

  @UiThread
  public GoodsDetailsAdapter$CommentViewHolder_ViewBinding(GoodsDetailsAdapter.CommentViewHolder target,
      View source) {
    this.target = target;

    target.itemView1 = Utils.findRequiredViewAsType(source, AppResources.ViewIds.item1, "field 'itemView1'", GoodsCommentItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind() is single-use; a repeat call throws.
    GoodsDetailsAdapter.CommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView1 = null;
  }
}
