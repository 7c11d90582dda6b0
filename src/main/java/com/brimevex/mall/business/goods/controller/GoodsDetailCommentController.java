/*
 * Fills one goods comment row on the goods-detail page from a comment item. It shows the avatar,
 * the name, the text, up to four images and the member badge. The rating, time, spec, business
 * reply and appended-comment areas are always hidden. One static grid decoration is shared by
 * every instance and every view that gets bound. The item's image list is cut down in place before
 * the image adapter is built, so the caller's item keeps at most four images after bind.
 */
package com.brimevex.mall.business.goods.controller;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.comment.adapter.GoodsImageAdapter;
import com.brimevex.mall.business.comment.response.GoodsCommentListResponse;
import com.brimevex.mall.business.comment.view.GoodsCommentItemView;
import com.brimevex.mall.business.common.decoration.GridSpacingItemDecoration;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;

import java.util.ArrayList;

public class GoodsDetailCommentController extends BaseBinder<GoodsCommentItemView, GoodsCommentListResponse.Item> {
    private static final int GOODS_DETAIL_PIC_NUM = 4;
    /**
     * Built once when the class loads, using the application context, with 5dp spacing for a
     * four-column grid. The same instance goes to every image RecyclerView this class binds.
     */
    private static final GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(GOODS_DETAIL_PIC_NUM, DisplayUtils.dpToPx(MainApp.getContext(), 5.0F), false);
    @Override
    public void bind(GoodsCommentItemView commentItemView, GoodsCommentListResponse.Item item) {
        // A null view or item leaves the row exactly as it was last bound.
        if (commentItemView == null || item == null) return;
        ImageView headImageView = commentItemView.getHeadImageView();
        // The avatar is always reset to 20dp by 20dp, whatever the view's own layout asked for.
        ViewGroup.LayoutParams layoutParams = headImageView.getLayoutParams();
        layoutParams.width = DisplayUtils.dpToPxDefault(20.0F);
        layoutParams.height = DisplayUtils.dpToPxDefault(20.0F);
        headImageView.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayDefault(item.avatar, headImageView);

        // A null or empty name hides the label; otherwise it is shown in grey.
        if (TextUtils.isEmpty(item.name)) {
            commentItemView.getUserName().setVisibility(View.GONE);
        } else {
            commentItemView.getUserName().setTextColor(Color.parseColor("#999999"));
            commentItemView.getUserName().setText(item.name);
            commentItemView.getUserName().setVisibility(View.VISIBLE);
        }

        //评论时间
        commentItemView.getRatingBar().setVisibility(View.GONE);
        // The time and spec, like the rating bar above, are hidden unconditionally in this compact
        // layout.
        commentItemView.getTime().setVisibility(View.GONE);
        commentItemView.getGoodsSpec().setVisibility(View.GONE);
        if (TextUtils.isEmpty(item.text)) {
            commentItemView.getGoodsMsg().setVisibility(View.GONE);
        } else {
            commentItemView.getGoodsMsg().setText(item.text);
            commentItemView.getGoodsMsg().setVisibility(View.VISIBLE);
        }


        //图片视频
        if (CollectionUtils.isEmpty(item.imgs)) {
            commentItemView.getRecyclerView().setVisibility(View.GONE);
        } else {
            // Old child views are cleared before a fresh layout manager and adapter are attached,
            // because the row's RecyclerView can be bound more than once.
            commentItemView.getRecyclerView().removeAllViews();
            commentItemView.getRecyclerView().setVisibility(View.VISIBLE);
            int size = item.imgs.size();
            GridLayoutManager layoutManager = new GridLayoutManager(commentItemView.getContext(), GOODS_DETAIL_PIC_NUM);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            commentItemView.getRecyclerView().setLayoutManager(layoutManager);
            // Removing and then re-adding keeps exactly one copy of the shared decoration on a
            // reused RecyclerView; without the removal the spacing would build up on each bind.
            commentItemView.getRecyclerView().removeItemDecoration(decoration);
            commentItemView.getRecyclerView().addItemDecoration(decoration);
            // For example, six images: the first four are copied into a new list and item.imgs is
            // replaced with it, so the adapter sees four.
            if (size > GOODS_DETAIL_PIC_NUM) {
                ArrayList imgList = new ArrayList<>();
                for (int i = 0; i < GOODS_DETAIL_PIC_NUM; i++) {
                    imgList.add(item.imgs.get(i));
                }
                item.imgs = imgList;
            }
            // The adapter gets the whole item plus the column count, and reads the already-trimmed
            // image list.
            GoodsImageAdapter goodsImageAdapter = new GoodsImageAdapter(item, GOODS_DETAIL_PIC_NUM);
            commentItemView.getRecyclerView().setAdapter(goodsImageAdapter);
        }

        //商家回复
        commentItemView.getBusinessReply().setVisibility(View.GONE);

        //追评
        commentItemView.getAppendRecyclerView().setVisibility(View.GONE);
        //是否为会员
        if (!(item.member == 0)) {
            // Any nonzero member value shows the badge loaded from member_badge, with no
            // placeholder.
            commentItemView.getItem_is_prime().setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithoutPlaceholder(item.member_badge,
                    commentItemView.getItem_is_prime());
        } else {
            // A member value of 0 hides the badge, so a reused row does not keep a previous
            // member's icon.
            commentItemView.getItem_is_prime().setVisibility(View.GONE);
        }
    }
}
