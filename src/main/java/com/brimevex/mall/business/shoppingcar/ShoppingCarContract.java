/*
 * Defines the MVP contract for the shopping cart: the Presenter takes cart operations on CartItem
 * lists, and the View receives success or failure callbacks named after those operations, such as
 * delSkus and delSkusSuccess. Cart and recommendation data differ: they come back as Observables
 * of Response for the caller to subscribe to, not as View callbacks.
 */
package com.brimevex.mall.business.shoppingcar;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solrato.base.mvp.BasePagePresenter;
import com.brimevex.mall.business.shoppingcar.model.CartItem;
import com.brimevex.mall.model.bean.CalculatePriceResp;
import com.brimevex.mall.model.bean.GoodsPromotionResp;
import com.brimevex.mall.model.bean.Recommend;
import com.brimevex.mall.model.bean.ShoppingCartResp;
import com.obvelia.base.mvp.MvpView;
import com.obvelia.base.mvp.MvpView2;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;

import java.util.List;

public interface ShoppingCarContract {
    /**
     * The abstract operations are package-private, so a concrete presenter must be in this package
     * to implement them.
     */
    abstract class Presenter extends BasePagePresenter<View, MvpView> {

        public Presenter(Context context, @NonNull View view) {
            super(context, view);
        }

        abstract void goodsLike(CartItem cartItem);

        abstract void goodsLikes(List<CartItem> cartItems);

        abstract void changeSkuCount(CartItem cartItem);

        abstract void preOrder(List<CartItem> cartItems, String groupId);

        abstract void delSku(CartItem cartItem);

        abstract void delUnable(List<CartItem> cartItems);

        abstract void delSkus(List<CartItem> cartItems);

        abstract Observable<Response<ShoppingCartResp>> getCartData(final String sourceId, String token);

        abstract Observable<Response<Recommend>> getRecommendData(final String sortType, final String hostPage, final String pageSize);

        /**
         * Takes the shop id and SKU price as well as the goods and SKU ids; its View counterparts
         * are onGoodsPromotion and onGoodsPromotionFail.
         */
        abstract void getGoodsPromotion(String goodsId, String skuId, long shopId, long skuPrice);

        /**
         * selectedSkuIds is a single string rather than a list, and isCartEdit is passed with it;
         * onCalculateSuccess and onCalculateFailed are the matching View callbacks.
         */
        abstract void calculatePriceAndDiscount(List<CartItem> cartItems, String selectedSkuIds, boolean isCartEdit);
    }

    interface View extends MvpView2 {
        void onGoodsPromotion(GoodsPromotionResp goodsPromotionResp);

        void onGoodsPromotionFail();

        void goodsLikeSuccess(CartItem cartItem);

        void goodsLikesSuccess(List<CartItem> cartItems);

        void changeSkuCountSuccess();

        void preOrderSuccess(List<CartItem> cartItems);

        void delSkuSuccess(CartItem cartItem);

        void delUnableSuccess(List<CartItem> cartItems);

        void delSkusSuccess(List<CartItem> cartItems);

        void onCalculateSuccess(CalculatePriceResp calculatePriceResp);

        void onCalculateFailed();
    }
}
