/*
 * Callbacks through which goods detail loading code pushes results into the screen. They cover
 * articles, discount labels, comments, group orders, coupon taking, the order-info bubble, mall
 * info and mall expo. Mall info and mall expo each have a matching failure callback.
 */
package com.brimevex.mall.business.goods.view;

import com.brimevex.mall.business.comment.response.GoodsCommentListResponse;
import com.brimevex.mall.business.goods.entity.MallExpoEntity;
import com.brimevex.mall.business.goods.entity.Sku;
import com.brimevex.mall.business.goods.response.GoodsDiscountResponse;
import com.brimevex.mall.business.goods.response.GoodsOrderInfoResponse;
import com.brimevex.mall.entity.GoodsArticleResponse;
import com.brimevex.mall.entity.ShopInfoEntity;

public interface IGoodsDetailView {
    /**
     * Paired with showCommentArticleView; no arguments, so it carries no data of its own.
     */
    void commentArticleNextAction();
    void showCommentArticleView(GoodsArticleResponse response);

    void showDiscountLabelView(GoodsDiscountResponse response);

    void showCommentListView(GoodsCommentListResponse.Data commentList);

    void showGroupOrderInfoView();

    void groupOrderNextAction();

    void showEmptyCommentView();

    void showTakeCouponResultMsg(String msg);

    void showDiscountBubbleView(GoodsOrderInfoResponse response);

    /**
     * Reports which SKU and list position the coupon take finished for.
     */
    void onTakeCouponFinished(Sku sku, int position);

    void showMallInfoView(ShopInfoEntity entity);

    void loadMallInfoFail();


    void showMallExpoView(MallExpoEntity entity);

    void loadMallExpoFail();
}
