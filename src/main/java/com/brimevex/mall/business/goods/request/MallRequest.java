/*
 * Retrofit endpoints for mall pages: two overloads of the mall info call, one with the page's
 * query parameters, and a search recommendation call. The info calls return RxJava Observables.
 * The recommendation returns a `Call` the caller runs itself, with its body read as a
 * `Response<String>`.
 */
package com.brimevex.mall.business.goods.request;

import com.brimevex.mall.entity.response.ShopInfoResponse;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * @project 网络请求类.
 */

public interface MallRequest {

    /**
     * Here the mall id travels as the `mallId` query parameter, not in the path.
     */
    String MALL_SEARCH_RECOMMEND = "/v2/search/mall/recommendQuery";

    /**
     * Bare variant: only headers and the path id, no query map.
     */
    @GET("/v2/mall/{mallId}/info")
    Observable<ShopInfoResponse> getMallInfo(@HeaderMap HashMap<String, String> headers,
                                             @Path("mallId") String mall_id);

    /**
     * The same info, with the page's own parameters (those it was opened with) on the query.
     */
    @GET("/v2/mall/{mallId}/info")
    Observable<ShopInfoResponse> getMallInfo(@HeaderMap HashMap<String, String> headers,
                                             @Path("mallId") String mall_id,
                                             @QueryMap HashMap<String, Object> params);



    /**
     * A null mall_id makes Retrofit drop the `mallId` parameter rather than send it empty.
     */
    @GET(MALL_SEARCH_RECOMMEND)
    Call<Response<String>> getMallSearchRecommend(@HeaderMap HashMap<String, String> headers,
                            @Query("mallId") String mall_id);


}
