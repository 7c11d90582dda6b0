/*
 * Declares the Retrofit endpoint that fetches app-scoped experiment settings, sent with an extra
 * request header.
 */
package com.manager;

import com.brimevex.mall.entity.ABTestEntity;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;

interface AbTestApi {

    @Headers({"ignore_check_page_id: 1"})
    @GET("/v1/exps/app_scope")
    Observable<Response<ABTestEntity>> fetchAppScope();

}
