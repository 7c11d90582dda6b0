package com.brimevex.mall.model.net;

import com.brimevex.mall.business.live.model.LiveShoppingBoxBean;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

/**
 * Live room requests.
 */
public interface LiveService {

    /**
     * One page of the live room's goods box; pagination is the cursor the previous page returned.
     */
    @GET("v1/live/shopping_box")
    Observable<Response<LiveShoppingBoxBean>> loadShoppingBox(@HeaderMap Map<String, String> headers,
                                                               @Query("pagination") String pagination,
                                                               @Query("size") String size,
                                                               @Query("live_id") String liveId);
}
