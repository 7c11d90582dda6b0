package com.brimevex.mall.business.goods.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

/**
 * Binds the single layout_all container. Construct on the UI thread; a missing or mistyped
 * layout_all throws IllegalStateException.
 */
public class GoodsDetailsAdapter$CommentFooterViewHolder_ViewBinding implements Unbinder {
  private GoodsDetailsAdapter.CommentFooterViewHolder target;

  @UiThread
  public GoodsDetailsAdapter$CommentFooterViewHolder_ViewBinding(GoodsDetailsAdapter.CommentFooterViewHolder target,
      View source) {
    this.target = target;

    target.layout_all = Utils.findRequiredViewAsType(source, AppResources.ViewIds.layout_all, "field 'layout_all'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind() throws, since the first one already nulled target.
    GoodsDetailsAdapter.CommentFooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_all = null;
  }
}
