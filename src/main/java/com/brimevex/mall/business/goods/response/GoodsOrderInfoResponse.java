package com.brimevex.mall.business.goods.response;

import com.brimevex.mall.entity.response.BaseResponse;

import java.io.Serializable;

public class GoodsOrderInfoResponse extends BaseResponse {

    /**
     * Body returned by GoodsDetailRequest.getGoodsOrderInfo.
     */
    public GoodsOrderInfo data;

    /**
     * Serializable, so it can be put into a Bundle or Intent extra.
     */
    public static class GoodsOrderInfo implements Serializable{

        public String bubble;
        /**
         * Where the bubble sits: 1 moves it left, away from the screen's right third.
         */
        public int bubble_position;

    }

}
