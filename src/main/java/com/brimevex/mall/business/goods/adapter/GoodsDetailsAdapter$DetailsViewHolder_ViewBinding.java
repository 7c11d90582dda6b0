/*
 * Connects a GoodsDetailsAdapter.DetailsViewHolder to the views of the goods-spec section. The
 * constructor looks up each id in source and stores it in the holder: typed lookups for the
 * layouts, texts and arrow, and untyped ones for the two divider lines. unbind sets every field to
 * null, and it may be called only once.
 */
package com.brimevex.mall.business.goods.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class GoodsDetailsAdapter$DetailsViewHolder_ViewBinding implements Unbinder {
  private GoodsDetailsAdapter.DetailsViewHolder target;

  @UiThread
  public GoodsDetailsAdapter$DetailsViewHolder_ViewBinding(GoodsDetailsAdapter.DetailsViewHolder target,
      View source) {
    this.target = target;

    target.goods_detalis_list_layout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.goods_detalis_list_layout, "field 'goods_detalis_list_layout'", LinearLayout.class);
    target.expandLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.goods_detalis_expand_layout, "field 'expandLayout'", LinearLayout.class);
    target.moreView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.goods_detalis_list_more, "field 'moreView'", TextView.class);
    // findRequiredView does no type check, because moreLineView and titleLineView are plain View
    // fields; it still throws when the id is absent.
    target.moreLineView = Utils.findRequiredView(source, AppResources.IdRes2.more_line_view, "field 'moreLineView'");
    target.titleLineView = Utils.findRequiredView(source, AppResources.IdRes2.title_bottom_line, "field 'titleLineView'");
    target.feedbackView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.feedback_tv, "field 'feedbackView'", TextView.class);
    target.feedbackArrowView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.feedback_iv, "field 'feedbackArrowView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsAdapter.DetailsViewHolder target = this.target;
    // A repeated unbind finds the target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goods_detalis_list_layout = null;
    target.expandLayout = null;
    target.moreView = null;
    target.moreLineView = null;
    target.titleLineView = null;
    target.feedbackView = null;
    target.feedbackArrowView = null;
  }
}
