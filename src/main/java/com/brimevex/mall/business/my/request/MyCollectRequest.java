/*
 * Declares the three GET calls the personal center uses for favourite goods, followed shops and
 * addresses; each takes a header map supplied per call and returns an RxJava Observable carrying
 * the parsed response entity.
 */
package com.brimevex.mall.business.my.request;

import com.brimevex.mall.entity.AddressListEntity;
import com.brimevex.mall.entity.response.CollectGoodsListEntity;
import com.brimevex.mall.entity.response.CollectShopListEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

/**
 * Retrofit service for the user's lists: favourite goods, followed shops (a page of size from
 * offset, "" for the first) and delivery addresses.
 */
public interface MyCollectRequest {

    /**
     * Each path starts with a slash, so Retrofit resolves it against the host of the base URL,
     * dropping any path the base URL carries.
     */
    String PATH_FAVORITE_GOODS = "/v1/favorite/goods/list";
    String PATH_FAVORITE_MALLS = "/v1/favorite/malls/list";
    String PATH_ADDRESSES = "/v1/users/addresses";

    @GET(PATH_FAVORITE_GOODS)
    Observable<CollectGoodsListEntity> getCollectGoods(@HeaderMap Map<String, String> headers,
                                                       @Query("size") int size,
                                                       @Query("offset") String offset);

    @GET(PATH_FAVORITE_MALLS)
    Observable<CollectShopListEntity> getAttention(@HeaderMap Map<String, String> headers,
                                                   @Query("size") int size,
                                                   @Query("offset") String offset);

    /**
     * Has no paging parameters, unlike the two list calls above.
     */
    @GET(PATH_ADDRESSES)
    Observable<AddressListEntity> getAddressList(@HeaderMap Map<String, String> headers);
}
