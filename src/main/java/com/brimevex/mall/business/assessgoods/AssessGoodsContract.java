/*
 * Defines the MVP contract for the goods-assessment screen. The View lists the callbacks the
 * screen receives. The Presenter lists the requests it must handle: order details, labels, upload
 * tokens, coin data and share parameters. A Presenter subclass is built with the view and reports
 * each result through the matching View method. Its abstract methods are package-private, so
 * implementations must be in this package.
 */
package com.brimevex.mall.business.assessgoods;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseBooleanArray;

import com.solrato.base.mvp.BasePagePresenter;
import com.brimevex.mall.business.assessgoods.entity.LabelsEntity;
import com.brimevex.mall.business.assessgoods.entity.RewardCoinEntity;
import com.brimevex.mall.business.my.response.OrderAssessCoinResponse;
import com.brimevex.mall.business.my.response.ShareParmasResponse;
import com.brimevex.mall.entity.request.AssessEntity;
import com.brimevex.mall.entity.response.OrderDetailResponse;
import com.brimevex.mall.entity.response.TokenReviewEntity;
import com.obvelia.base.mvp.MvpView;
import com.obvelia.base.mvp.MvpView2;

import java.util.LinkedHashMap;

public interface AssessGoodsContract {


    interface View extends MvpView2 {
        /**
         * isLast comes with each upload result, on success and failure alike, so the view can tell
         * when the last upload has returned.
         */
        void uploadImageSuccesed(String path, String httpUrl, TokenReviewEntity.DataBean.ListBean listBean, boolean isLast);

        void uploadImageFailed(Throwable e, String path, TokenReviewEntity.DataBean.ListBean listBean, boolean isLast);

        void requestOrderInfoFinish();

        void showBanner(String img, String link);

        void showLabelInfo(LabelsEntity entity);

        void showOrderInfo(OrderDetailResponse.DataBean dataBean);

        void showAssessCommitResult(RewardCoinEntity entity);

        void showAssessCommitFailed(Throwable e);

        void showTokenData(TokenReviewEntity.DataBean entity);

        void showAssessCoinData(OrderAssessCoinResponse.Data entity);

        void showShareParmasData(ShareParmasResponse.Data entity);

        void showShareParmasFailed(Throwable e);

        void requestFinish();

        void judgeStopRequest(SparseBooleanArray array);
    }

    /**
     * The type arguments pair this screen's View with the base MvpView type that BasePagePresenter
     * expects.
     */
    abstract class Presenter extends BasePagePresenter<View, MvpView> {

        public Presenter(Context context, @NonNull AssessGoodsContract.View view) {
            super(context, view);
        }

        abstract void getOrderInfo(String orderID);

        abstract void getLabelInfo(String goodsId);

        abstract void commitAssess(String orderId, AssessEntity assessEntity);

        /**
         * Turns the label map into one String; as a LinkedHashMap, it hands over the labels in
         * insertion order.
         */
        abstract String formatLabelInfo(LinkedHashMap<String, String> labelInfo);

        abstract void getTokenData(String orderId, String goodsId);

        abstract void getAssessCoinData(String ocStoreId, String orderId);

        abstract void getShareParmasData(String goodsId, String ocStoreId, String orderId);
    }
}
