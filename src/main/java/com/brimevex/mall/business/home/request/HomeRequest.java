/*
 * Declares the home page's HTTP endpoints as a Retrofit interface, where each method's annotations
 * define the path, query parameters and body of one request. Every method takes a header map whose
 * entries are added as request headers. The nav, list and search-bar calls return a Retrofit Call
 * that the caller executes or enqueues. The feedback, mid-nav, bricks and float calls return
 * RxJava Observables, which send the request when subscribed.
 */
package com.brimevex.mall.business.home.request;

import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.response.GoodsListV2Response;
import com.brimevex.mall.business.common.response.HomeMidNavResponse;
import com.brimevex.mall.business.home.entity.HomeFloatEntity;
import com.brimevex.mall.business.home.response.HomeNavResponse;
import com.brimevex.mall.business.home.response.SearchBarResResponse;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 首页request
 */

public interface HomeRequest {
    /**
     * Paths are compile-time constants so they can be used as annotation values. PATH_LIST_V2
     * backs both getHomeListV2 overloads; the second overload only adds a nav_id query from
     * vDiaId.
     */
    String PATH_NAV = "/v2/home/nav";
    String PATH_LIST_V2 = "/v2/home/list";
    String PATH_NEGATIVE_FEEDBACK = "/v1/recommend/negative_rec_goods";
    String PATH_BRICKS_V2 = "/v2/home/bricks";
    String PATH_FLOAT = "/v1/home/floats";

    @GET(PATH_NAV)
    Call<HomeNavResponse> getHomeNav(@HeaderMap Map<String, String> headerMap);

    /**
     * 获取首页列表数据
     */
    @GET(PATH_LIST_V2)
    Call<GoodsListV2Response> getHomeListV2(@HeaderMap Map<String, String> headerMap, @Query("size") String size,
                                            @Query("offset") String offset, @Query("ctx") String ctx,
                                            @Query("liststyle") String liststyle, @QueryMap Map<String, String> paramMap);


    /**
     * 获取首页列表数据(nav_id)
     */
    @GET(PATH_LIST_V2)
    Call<GoodsListV2Response> getHomeListV2(@HeaderMap Map<String, String> headerMap, @Query("size") String size,
                                            @Query("offset") String offset, @Query("ctx") String ctx,
                                            @Query("liststyle") String liststyle, @Query("nav_id") String vDiaId, @QueryMap Map<String, String> paramMap);


    /**
     * This fixed header is sent along with whatever the header map holds, and the param map
     * becomes the POST body rather than query parameters.
     */
    @Headers("ignore_check_page_id: 1")
    @POST(PATH_NEGATIVE_FEEDBACK)
    Observable<Response> postUserFeedback(@HeaderMap Map<String, String> headerMap,
                                          @Body Map<String, String> paramMap);

    @GET("/v2/home/mid-nav")
    Observable<HomeMidNavResponse> getMidNavData(@HeaderMap Map<String, String> headerMap);

    @GET("/v1/config/search_bar")
    Call<SearchBarResResponse> getSearchBarRes(@HeaderMap Map<String, String> headerMap);

    /**
     * Bricks are paged like the list: size and offset go as query strings, and paramMap adds any
     * further query pairs.
     */
    @GET(PATH_BRICKS_V2)
    Observable<BrickResponse> getHomeBricksV2(@HeaderMap Map<String, String> headerMap,
                                              @Query("size") String size, @Query("offset") String offset,
                                              @QueryMap Map<String, String> paramMap);

    @GET(PATH_FLOAT)
    Observable<Response<HomeFloatEntity>> getFloat(@HeaderMap Map<String, String> headerMap);

}
