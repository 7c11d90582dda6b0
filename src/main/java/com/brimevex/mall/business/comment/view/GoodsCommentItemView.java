/*
 * Row view for one goods review, inflated from the details_goods_comment_item layout. Once
 * inflation finishes it binds the reviewer's avatar, name and time, the goods spec and message,
 * the rating bar, and the lists of images and appended comments. It also binds the merchant reply,
 * two badge images, and the user and goods info blocks, then exposes each through a getter. A
 * binder fetches these children and fills them; the view holds no review data of its own.
 */
package com.brimevex.mall.business.comment.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.R;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.TextViewExpanded;

public class GoodsCommentItemView extends LinearLayout implements ViewProvider {


    public GoodsCommentItemView(Context context) {
        super(context);
    }

    public GoodsCommentItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsCommentItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast relies on the layout's root element being this class; otherwise a
     * ClassCastException is raised here rather than later during binding.
     */
    public static GoodsCommentItemView newInstance(ViewGroup parent) {
        return (GoodsCommentItemView) ViewInflater.inflate(parent, AppResources.LayoutRes2.details_goods_comment_item);
    }

    public static GoodsCommentItemView newInstance(Context context) {
        return (GoodsCommentItemView) ViewInflater.inflate(context, AppResources.LayoutRes2.details_goods_comment_item);
    }

    @BindView(R.id.iv_head)
    ImageView mHeadImageView;

    @BindView(R.id.tv_name)
    TextView mUserName;
    @BindView(R.id.tv_time)
    TextView mTime;
    @BindView(R.id.tv_goods_spec)
    TextView mGoodsSpec;
    @BindView(R.id.tv_goods_msg)
    TextViewExpanded mGoodsMsg;

    @BindView(R.id.rating_bar)
    RatingBar mRatingBar;
    @BindView(R.id.comment_goods_img_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_business_msg)
    TextView mBusinessReply;
    @BindView(R.id.tv_append)
    TextView mTvAppend;
    /**
     * Appended comments get their own list, separate from mRecyclerView, which holds the review's
     * own images.
     */
    @BindView(R.id.append_comment_recycler)
    RecyclerView mAppendRecyclerView;

    @BindView(R.id.item_is_prime)
    ImageView item_is_prime;

    @BindView(R.id.good_appraisal)
    ImageView good_appraisal;

    @BindView(R.id.detail_layout_user_info)
    RelativeLayout mLayoutUserInfo;

    @BindView(R.id.detail_layout_goods_info)
    RelativeLayout mLayoutGoodsInfo;


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every @BindView id must exist in the inflated layout, because ButterKnife fails the bind
        // when a required view is missing. A new field therefore needs a matching id in the
        // layout.
        ButterKnife.bind(this, this);
    }

    public ImageView getHeadImageView() {
        return mHeadImageView;
    }

    public TextView getUserName() {
        return mUserName;
    }

    public TextView getTime() {
        return mTime;
    }

    public TextView getGoodsSpec() {
        return mGoodsSpec;
    }

    public TextViewExpanded getGoodsMsg() {
        return mGoodsMsg;
    }

    public RatingBar getRatingBar() {
        return mRatingBar;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public TextView getBusinessReply() {
        return mBusinessReply;
    }

    public TextView getTvAppend() {
        return mTvAppend;
    }

    public RecyclerView getAppendRecyclerView() {
        return mAppendRecyclerView;
    }

    /**
     * Getter names keep the field names as written, so callers use getItem_is_prime and
     * getGood_appraisal.
     */
    public ImageView getItem_is_prime() {
        return item_is_prime;
    }

    public ImageView getGood_appraisal() {
        return good_appraisal;
    }

    public RelativeLayout getLayoutUserInfo() {
        return mLayoutUserInfo;
    }

    public RelativeLayout getLayoutGoodsInfo() {
        return mLayoutGoodsInfo;
    }

    /**
     * Returns the layout itself, so the adapter places this whole row in the list.
     */
    @Override
    public View getView() {
        return this;
    }
}
