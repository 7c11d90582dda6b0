package com.brimevex.mall.api;

import com.brimevex.mall.entity.response.RewardCoinsResponse;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Coin rewards: for opening a push (signed request) and for sharing a review.
 */
public interface AssetCoinApi {

    @POST("v1/reward_coins/open_push")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<RewardCoinsResponse> reportOpenPushReward(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * The body is {"type": ..., "value": ...}, e.g. type "oreview" with the order id.
     */
    @POST("v1/reward_coins/share")
    Call<RewardCoinsResponse> getReward(@Body RequestBody body);
}
