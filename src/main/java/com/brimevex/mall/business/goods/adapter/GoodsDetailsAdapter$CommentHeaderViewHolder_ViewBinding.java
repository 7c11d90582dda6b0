/*
 * Attaches the six header-row view fields of GoodsDetailsAdapter.CommentHeaderViewHolder, taking
 * their IDs from AppResources.IdRes2, and detaches them in unbind. The constructor must find all
 * six views under source. unbind drops the holder reference and then nulls the fields in the same
 * order they were set.
 */
package com.brimevex.mall.business.goods.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.MTFlowLayout;
import com.brimevex.mall.view.StackingLayout;

/**
 * Binds the views of GoodsDetailsAdapter.CommentHeaderViewHolder (its @BindView fields) under the row view.
 */
public class GoodsDetailsAdapter$CommentHeaderViewHolder_ViewBinding implements Unbinder {
  private GoodsDetailsAdapter.CommentHeaderViewHolder target;

  @UiThread
  public GoodsDetailsAdapter$CommentHeaderViewHolder_ViewBinding(final GoodsDetailsAdapter.CommentHeaderViewHolder target, View source) {
    this.target = target;

    // If any of these IDs is missing under source, or a view has another class (for example a
    // plain LinearLayout where StackingLayout or MTFlowLayout is expected), the lookup throws. The
    // whole binding then fails instead of leaving a field null.
    target.layout_header = Utils.findRequiredViewAsType(source, AppResources.IdRes2.layout_header, "field 'layout_header'", LinearLayout.class);
    target.comment_num = Utils.findRequiredViewAsType(source, AppResources.IdRes2.comment_num, "field 'comment_num'", TextView.class);
    target.comment_people = Utils.findRequiredViewAsType(source, AppResources.IdRes2.comment_people, "field 'comment_people'", TextView.class);
    target.commentHeaderMoreView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.comment_more_view, "field 'commentHeaderMoreView'", ImageView.class);
    target.comment_stacking_layout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.comment_stacking_layout, "field 'comment_stacking_layout'", StackingLayout.class);
    target.header_tags = Utils.findRequiredViewAsType(source, AppResources.IdRes2.header_tags, "field 'header_tags'", MTFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsAdapter.CommentHeaderViewHolder target = this.target;
    // Guards against calling unbind twice; the holder reference doubles as the bound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_header = null;
    target.comment_num = null;
    target.comment_people = null;
    target.commentHeaderMoreView = null;
    target.comment_stacking_layout = null;
    target.header_tags = null;
  }
}
