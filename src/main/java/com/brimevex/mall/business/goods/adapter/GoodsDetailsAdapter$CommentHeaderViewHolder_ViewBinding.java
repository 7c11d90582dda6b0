package com.brimevex.mall.business.goods.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.StackingLayout;

/**
 * Binds four header views. Lookup order has no effect, but all four ids must exist in the inflated
 * layout or construction throws.
 */
public class GoodsDetailsAdapter$CommentHeaderViewHolder_ViewBinding implements Unbinder {
  private GoodsDetailsAdapter.CommentHeaderViewHolder target;

  @UiThread
  public GoodsDetailsAdapter$CommentHeaderViewHolder_ViewBinding(
      GoodsDetailsAdapter.CommentHeaderViewHolder target, View source) {
    this.target = target;

    target.layout_header = Utils.findRequiredViewAsType(source, AppResources.ViewIds.layout_header, "field 'layout_header'", LinearLayout.class);
    target.comment_num = Utils.findRequiredViewAsType(source, AppResources.ViewIds.comment_num, "field 'comment_num'", TextView.class);
    // StackingLayout is a project view, so this id must resolve to that class or a subclass, not a
    // plain ViewGroup.
    target.comment_stacking_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.comment_stacking_layout, "field 'comment_stacking_layout'", StackingLayout.class);
    target.comment_people = Utils.findRequiredViewAsType(source, AppResources.ViewIds.comment_people, "field 'comment_people'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The first unbind() wins; any later call throws.
    GoodsDetailsAdapter.CommentHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_header = null;
    target.comment_num = null;
    target.comment_stacking_layout = null;
    target.comment_people = null;
  }
}
