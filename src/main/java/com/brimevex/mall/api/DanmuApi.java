package com.brimevex.mall.api;

import com.brimevex.mall.entity.response.RecommendDanmuResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Recommendation bullets ("danmu") for a page, or for a goods page when goods_id is given.
 */
public interface DanmuApi {

    @GET("v1/recommend/danmu")
    Call<RecommendDanmuResp> recommendDanmu(@HeaderMap Map<String, String> headers,
                                            @Query("page") int page,
                                            @Query("goods_id") String goodsId,
                                            @QueryMap Map<String, Object> extraParams);
}
