/*
 * Declares the single Retrofit call that loads a goods' SKU list by goods id, returned as a `Call`
 * the caller must execute or enqueue.
 */
package com.brimevex.mall.business.goods.request;

import com.brimevex.mall.business.goods.response.GoodsDetailResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;

public interface GoodsSkusRequest {

    String GOODS_SKUS = "/v2/goods/{goods_id}/skus";

    /**
     * No query map here, only headers and the path id.
     */
    @GET(GOODS_SKUS)
    Call<GoodsDetailResponse> getGoodsSkus(@HeaderMap Map<String, String> headerMap,
                                           @Path("goods_id") String goodsId);
}
