/*
 * Connects fourteen views of a GoodsCommentItemView to the matching fields, from the avatar and
 * name through the rating bar, the image and append lists, and the user and goods info layouts,
 * then nulls those fields on unbind. The only constructor takes an explicit source view, so the
 * caller chooses which hierarchy is searched. Unlike the append binding, there is no one-argument
 * form.
 */
package com.brimevex.mall.business.comment.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.brimevex.mall.R;
import com.brimevex.mall.view.TextViewExpanded;

/**
 * Binds GoodsCommentItemView's views (its @BindView fields) inside the view itself.
 */
public class GoodsCommentItemView_ViewBinding implements Unbinder {
  private GoodsCommentItemView target;

  /**
   * Every lookup below runs once, here. If any id is missing from source or maps to another view
   * type, ButterKnife throws and the target is left partly bound, with the earlier fields already
   * set.
   */
  @UiThread
  public GoodsCommentItemView_ViewBinding(final GoodsCommentItemView target, View source) {
    this.target = target;

    target.mHeadImageView = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mHeadImageView'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mUserName'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
    target.mGoodsSpec = Utils.findRequiredViewAsType(source, R.id.tv_goods_spec, "field 'mGoodsSpec'", TextView.class);
    // mGoodsMsg is cast to the project's TextViewExpanded, so the tv_goods_msg view in the layout
    // must be that class or a subclass of it.
    target.mGoodsMsg = Utils.findRequiredViewAsType(source, R.id.tv_goods_msg, "field 'mGoodsMsg'", TextViewExpanded.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", RatingBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_goods_img_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mBusinessReply = Utils.findRequiredViewAsType(source, R.id.tv_business_msg, "field 'mBusinessReply'", TextView.class);
    target.mTvAppend = Utils.findRequiredViewAsType(source, R.id.tv_append, "field 'mTvAppend'", TextView.class);
    target.mAppendRecyclerView = Utils.findRequiredViewAsType(source, R.id.append_comment_recycler, "field 'mAppendRecyclerView'", RecyclerView.class);
    target.item_is_prime = Utils.findRequiredViewAsType(source, R.id.item_is_prime, "field 'item_is_prime'", ImageView.class);
    target.good_appraisal = Utils.findRequiredViewAsType(source, R.id.good_appraisal, "field 'good_appraisal'", ImageView.class);
    target.mLayoutUserInfo = Utils.findRequiredViewAsType(source, R.id.detail_layout_user_info, "field 'mLayoutUserInfo'", RelativeLayout.class);
    target.mLayoutGoodsInfo = Utils.findRequiredViewAsType(source, R.id.detail_layout_goods_info, "field 'mLayoutGoodsInfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsCommentItemView target = this.target;
    // A second unbind throws instead of passing silently, because this.target is cleared just
    // below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, each of these fields on the item view reads null, so any code that runs
    // after unbind must check them before use.
    target.mHeadImageView = null;
    target.mUserName = null;
    target.mTime = null;
    target.mGoodsSpec = null;
    target.mGoodsMsg = null;
    target.mRatingBar = null;
    target.mRecyclerView = null;
    target.mBusinessReply = null;
    target.mTvAppend = null;
    target.mAppendRecyclerView = null;
    target.item_is_prime = null;
    target.good_appraisal = null;
    target.mLayoutUserInfo = null;
    target.mLayoutGoodsInfo = null;
  }
}
