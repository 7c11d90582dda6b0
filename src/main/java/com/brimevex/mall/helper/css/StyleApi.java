package com.brimevex.mall.helper.css;

import com.obvelia.base.net.Response;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Style sets for templates. The code of the held set goes along so the server can answer with
 * what changed.
 */
public interface StyleApi {

    @GET("/v1/style/brick")
    Observable<Response<ReactStyle>> fetchBrickStyle(@Query("code") String code);

    @GET("/v1/style/react")
    Observable<Response<ReactStyle>> fetchReactStyle(@Query("version") String version, @Query("code") String code);
}
