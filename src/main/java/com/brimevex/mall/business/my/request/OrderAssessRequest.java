/*
 * Declares one Retrofit GET call that sends an order id and a goods id as query parameters and
 * returns the review coin rules for them.
 */
package com.brimevex.mall.business.my.request;

import com.brimevex.mall.business.my.response.OrderAssessCoinResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OrderAssessRequest {
    String ORDER_ASSESS_COIN = "/v1/gold_rules/review";

    @GET(ORDER_ASSESS_COIN)
    Call<OrderAssessCoinResponse> getAssessCoin(@Query("order_id") String orderId, @Query("goods_id") String goodsId);
}
