/*
 * Connects each view field of GoodsDetailsAdapter.CommentArticleViewHolder to the view with the
 * matching ID under a row's root view, and later releases those references. The constructor stores
 * the holder and looks up eight views, one per field. unbind clears the stored holder first and
 * then nulls the same eight fields, so it can run only once per binding. Code that inflates the
 * row must create this binding before using the fields, and after unbind the fields are null
 * again.
 */
package com.brimevex.mall.business.goods.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class GoodsDetailsAdapter$CommentArticleViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It is set in the constructor and reset to null by unbind,
   * which is how a second unbind is detected.
   */
  private GoodsDetailsAdapter.CommentArticleViewHolder target;

  @UiThread
  public GoodsDetailsAdapter$CommentArticleViewHolder_ViewBinding(GoodsDetailsAdapter.CommentArticleViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType throws an exception naming the field if the
    // ID is absent under source or the view is not of the given class. A layout missing any of
    // these eight views therefore cannot be bound at all.
    target.goods_details_comment_article_riv = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_details_comment_article_riv, "field 'goods_details_comment_article_riv'", ImageView.class);
    target.goods_details_comment_article_name_tv = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_details_comment_article_name_tv, "field 'goods_details_comment_article_name_tv'", TextView.class);
    target.goods_details_comment_article_introduction_tv = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_details_comment_article_introduction_tv, "field 'goods_details_comment_article_introduction_tv'", TextView.class);
    target.goods_details_comment_article_title_tv = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_details_comment_article_title_tv, "field 'goods_details_comment_article_title_tv'", TextView.class);
    target.goods_details_comment_article_msg_tv = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_details_comment_article_msg_tv, "field 'goods_details_comment_article_msg_tv'", TextView.class);
    target.goods_details_comment_article_recyclerView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_details_comment_article_recyclerView, "field 'goods_details_comment_article_recyclerView'", RecyclerView.class);
    target.goods_details_comment_article_line_start = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_details_comment_article_line_start, "field 'goods_details_comment_article_line_start'", LinearLayout.class);
    target.goods_details_comment_article_line_end = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goods_details_comment_article_line_end, "field 'goods_details_comment_article_line_end'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsAdapter.CommentArticleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call hits the check above instead of nulling an
    // already-released holder.
    this.target = null;

    target.goods_details_comment_article_riv = null;
    target.goods_details_comment_article_name_tv = null;
    target.goods_details_comment_article_introduction_tv = null;
    target.goods_details_comment_article_title_tv = null;
    target.goods_details_comment_article_msg_tv = null;
    target.goods_details_comment_article_recyclerView = null;
    target.goods_details_comment_article_line_start = null;
    target.goods_details_comment_article_line_end = null;
  }
}
