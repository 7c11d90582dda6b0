/*
 * Retrofit endpoint declarations for posting device data, reading feature flags and fetching an
 * experiment list. A path beginning with "/" resolves from the host root, while one without it
 * resolves relative to the base URL's path.
 */
package com.brimevex.mall.api;

import android.support.v4.util.ArrayMap;

import com.brimevex.mall.entity.response.BaseResponse;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @POST("v1/device/source")
    Call<BaseResponse> uploadDeviceSource(@Header("X-Device") String deviceId, @Body RequestBody requestBody);

    @POST("/v1/device/users")
    Call<BaseResponse> uploadDeviceUsers(@Body RequestBody requestBody);

    @GET("/v1/config/features")
    Observable<Response<ArrayMap<String, Integer>>> fetchFeatureConfig(@Query("features") String dummyFeatures);

    @GET("v1/exps/list")
    Observable<Response<com.report.ExpIdsManager.ExpIdsData>> fetchExpList(@Query("tk") String token);

}
