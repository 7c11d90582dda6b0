package com.brimevex.mall.business.order.request;

import com.brimevex.mall.business.order.entity.AdsEntity;
import com.brimevex.mall.business.order.entity.OrderDataEntity;
import com.brimevex.mall.entity.response.GoodsBaseResponse;
import com.obvelia.base.net.Response;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

/**
 * Retrofit interface of the order list: orders by status, the banner ads of the list and the
 * recommended goods under it. The first argument carries the page's referrer headers.
 */
public interface OrderRequest {

    String PATH_ORDER_LIST = "/v1/order";
    String PATH_ADS = "/v1/ads_platform/ads/list";
    String PATH_RECOMMEND_GOODS = "/v1/recommend";

    @GET(PATH_ORDER_LIST)
    Observable<OrderDataEntity> loadOrderList(@HeaderMap Map<String, String> headers,
                                              @Query("status") String status,
                                              @Query("offset") String offset,
                                              @Query("size") String size);

    @GET(PATH_ADS)
    Observable<Response<AdsEntity>> getOrderBanner(@HeaderMap Map<String, String> headers,
                                                   @Query("slot_id") String slotId);

    /**
     * @param referer recommendation scene
     * @param context paging context returned with the previous page
     */
    @GET(PATH_RECOMMEND_GOODS)
    Observable<GoodsBaseResponse> getGoodsList(@HeaderMap Map<String, String> headers,
                                               @Query("referer") String referer,
                                               @Query("size") String size,
                                               @Query("offset") String offset,
                                               @Query("context") String context,
                                               @Query("status") String status);
}
