package com.brimevex.mall.business.comment.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class GoodsCommentItemView_ViewBinding implements Unbinder {
    private GoodsCommentItemView target;

    @UiThread
    public GoodsCommentItemView_ViewBinding(GoodsCommentItemView target) {
        // The source is the target itself, so every id must be a descendant of this item view.
        this(target,target);
    }

    @UiThread
    public GoodsCommentItemView_ViewBinding(GoodsCommentItemView target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view's type differs, so the layout must
        // contain all thirteen views.
        target.mHeadImageView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.item_head, "field 'mHeadImageView'", ImageView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, AppResources.ViewIds.item_user_name, "field 'mUserName'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, AppResources.ViewIds.item_time, "field 'mTime'", TextView.class);
        target.mBusinessReply = Utils.findRequiredViewAsType(source,AppResources.ViewIds.tv_business_reply,"field 'mBusinessReply'", TextView.class);
        target.mGoodsSpec = Utils.findRequiredViewAsType(source, AppResources.ViewIds.item_goods_spec, "field 'mGoodsSpec'", TextView.class);
        target.mGoodsMsg = Utils.findRequiredViewAsType(source, AppResources.ViewIds.item_goods_msg, "field 'mGoodsMsg'", TextView.class);
        target.mTvAppend = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_append, "field 'mTvAppend'", TextView.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, AppResources.ViewIds.item_rating, "field 'mRatingBar'", RatingBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.item_recycerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mAppendRecyclerView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.append_recycerView, "field 'mAppendRecyclerView'", RecyclerView.class);
        target.mLayoutUserInfo = Utils.findRequiredViewAsType(source, AppResources.ViewIds.layout_user_info, "field 'mLayoutUserInfo'", RelativeLayout.class);
        target.mLayoutGoodsInfo = Utils.findRequiredViewAsType(source, AppResources.ViewIds.layout_goods_info, "field 'mLayoutGoodsInfo'", RelativeLayout.class);
        target.mItemHeadMember = Utils.findRequiredViewAsType(source, AppResources.ViewIds.item_head_member, "field 'mItemHeadMember'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsCommentItemView target = this.target;
        // A second unbind throws. target is cleared before the fields are nulled, so later calls
        // always see the cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling each field drops the references the item view holds to its children.
        target.mHeadImageView=null;
        target.mUserName=null;
        target.mTime=null;
        target.mBusinessReply=null;
        target.mGoodsSpec=null;
        target.mGoodsMsg=null;
        target.mTvAppend=null;
        target.mRatingBar=null;
        target.mRecyclerView=null;
        target.mAppendRecyclerView=null;
        target.mLayoutUserInfo=null;
        target.mLayoutGoodsInfo =null;
        target.mItemHeadMember=null;
    }
}
