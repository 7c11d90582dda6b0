/*
 * Retrofit calls that post reward-coin events for opening a push and for sharing, with headers and
 * body built by the caller.
 */
package com.brimevex.mall.api;

import com.brimevex.mall.entity.response.RewardCoinsResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RewardCoinsApi {
    /**
     * The fixed JSON Content-Type and Accept headers are sent alongside the caller's header map
     * and the Authorization token.
     */
    @POST("v1/reward_coins/open_push")
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Call<RewardCoinsResponse> openPushReward(@HeaderMap Map<String, String> headers,@Header("Authorization") String token, @Body RequestBody body);

    @POST("/v1/reward_coins/share")
    Call<RewardCoinsResponse> shareReward (@HeaderMap Map<String, String> headers, @Body RequestBody body);
}
