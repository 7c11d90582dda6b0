/*
 * Wires the eight view fields of a single comment row in GoodsDetailsAdapter.CommentViewHolder to
 * views under source using AppResources.IdRes2 IDs, then releases them in unbind. Binding and
 * unbinding are paired one to one. The stored target is both the holder to clear and the marker
 * that unbind has not run yet.
 */
package com.brimevex.mall.business.goods.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import com.brimevex.mall.app.AppResources;

/**
 * Binds the views of GoodsDetailsAdapter.CommentViewHolder (its @BindView fields) under the row view.
 */
public class GoodsDetailsAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private GoodsDetailsAdapter.CommentViewHolder target;

  @UiThread
  public GoodsDetailsAdapter$CommentViewHolder_ViewBinding(final GoodsDetailsAdapter.CommentViewHolder target, View source) {
    this.target = target;

    // The IDs come from AppResources.IdRes2 while the fields keep their own names; for example
    // item_headimage fills mHeadImageView.
    target.mHeadImageView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.item_headimage, "field 'mHeadImageView'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, AppResources.IdRes2.item_user_name, "field 'mUserName'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, AppResources.IdRes2.item_rate_bar, "field 'mRatingBar'", RatingBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, AppResources.IdRes2.item_rv_good_images, "field 'mRecyclerView'", RecyclerView.class);
    target.mGoodsMsg = Utils.findRequiredViewAsType(source, AppResources.IdRes2.item_good_msg, "field 'mGoodsMsg'", TextView.class);
    // line is fetched with findRequiredView rather than the typed variant, so it is held as a
    // plain View with no class check. It must still exist under source.
    target.line = Utils.findRequiredView(source, AppResources.IdRes2.line, "field 'line'");
    target.item_is_prime = Utils.findRequiredViewAsType(source, AppResources.IdRes2.item_is_prime, "field 'item_is_prime'", ImageView.class);
    target.good_appraisal = Utils.findRequiredViewAsType(source, AppResources.IdRes2.good_appraisal, "field 'good_appraisal'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsAdapter.CommentViewHolder target = this.target;
    // Throws on a repeated unbind, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadImageView = null;
    target.mUserName = null;
    target.mRatingBar = null;
    target.mRecyclerView = null;
    target.mGoodsMsg = null;
    target.line = null;
    target.item_is_prime = null;
    target.good_appraisal = null;
  }
}
