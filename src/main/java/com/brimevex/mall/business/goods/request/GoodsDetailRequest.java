/*
 * Declares the Retrofit endpoints that the goods detail page calls: goods detail, recommended
 * articles, add to cart, order info, coupon taking, discounts, mall info, mall expo and group
 * orders. Each method takes a header map that Retrofit adds to the request headers and, except
 * addGoodsToCart, a query map appended to the URL, with `{...}` placeholders filled from the
 * matching `@Path` argument. Observable-returning methods need an RxJava2 call adapter on the
 * Retrofit instance. With it the request is sent when the caller subscribes. addGoodsToCart
 * returns a plain `Call`, which the caller must execute or enqueue itself. The interface holds no
 * state beyond its path constants.
 */
package com.brimevex.mall.business.goods.request;

import com.brimevex.mall.business.goods.entity.MallExpoEntity;
import com.brimevex.mall.business.goods.entity.ShopCartRequestBody;
import com.brimevex.mall.business.goods.response.AddCartResponse;
import com.brimevex.mall.business.goods.response.GoodsDiscountResponse;
import com.brimevex.mall.business.goods.response.GoodsOrderInfoResponse;
import com.brimevex.mall.entity.CouponReciveParameters;
import com.brimevex.mall.entity.GoodsArticleResponse;
import com.brimevex.mall.entity.MallCouponResEntity;
import com.brimevex.mall.entity.ShopInfoEntity;
import com.brimevex.mall.entity.response.GroupOrdersResponse;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface GoodsDetailRequest {

    String GOODS_DETAIL = "/v2/goods/{goods_id}";
    String COMMENT_ARTICLE = "/v2/recommend/article/{goods_id}";
    String ADD_SHOP_CART = "/v1/cart/sku";
    String ORDER_INFO = "/v1/goods/{goods_id}/order_info";

    /**
     * 请求商品详情
     */
    @GET(GOODS_DETAIL)
    Observable<Response<Map<String, Object>>> getGoodsDetail(@HeaderMap HashMap<String, String> headers,
                                                             @Path("goods_id") String goodsId,
                                                             @Query("ui_version") String uiVersion,
                                                             @QueryMap HashMap<String, Object> params);


    /**
     * Unlike getGoodsDetail, the result is parsed straight into GoodsArticleResponse rather than
     * wrapped in `Response<...>`.
     */
    @GET(COMMENT_ARTICLE)
    Observable<GoodsArticleResponse> getCommentArticle(@HeaderMap HashMap<String, String> headers,
                                                       @Path("goods_id") String goodsId,
                                                       @QueryMap HashMap<String, Object> params);

    /**
     * 加入购物车
     */
    @POST(ADD_SHOP_CART)
    Call<AddCartResponse> addGoodsToCart(@HeaderMap HashMap<String, String> headers,
                                                    @Body ShopCartRequestBody body,
                                                    @QueryMap HashMap<String, Object> fixedParams);


    /**
     * Fetches the goods' order info for the same goods id; no body, only path, headers and query
     * map.
     */
    @GET(ORDER_INFO)
    Observable<GoodsOrderInfoResponse> getGoodsOrderInfo(@HeaderMap HashMap<String, String> headers,
                                                         @Path("goods_id") String goodsId,
                                                         @QueryMap HashMap<String, Object> params);


    /**
     * Posts the coupon parameters as the JSON body through the configured converter; fixed
     * parameters still travel on the query string.
     */
    @POST("/v2/user_coupon")
    Observable<MallCouponResEntity> getCouponInfo(@HeaderMap HashMap<String, String> headers,
                                                  @Body CouponReciveParameters resBody,
                                                  @QueryMap HashMap<String, Object> fixedParams);


    /**
     * Discount info for one goods, parsed into GoodsDiscountResponse.
     */
    @GET("/v1/goods/{goods_id}/discount")
    Observable<GoodsDiscountResponse> getGoodsDiscountInfo(@HeaderMap HashMap<String, String> headers,
                                                           @Path("goods_id") String goodsId,
                                                           @QueryMap HashMap<String, Object> params);

    @GET("/v2/mall/{mall_id}/info")
    Observable<Response<ShopInfoEntity>> getMallInfo(@HeaderMap HashMap<String, String> headers,
                                                     @Path("mall_id") String mallId,
                                                     @QueryMap HashMap<String, Object> params,
                                                     @Query("goods_id") String goodsId
                                                     );


    /**
     * Same mall path shape as getMallInfo but the expo resource, with product_information sent as
     * a separate query parameter.
     */
    @GET("/v2/mall/{mall_id}/expo")
    Observable<Response<MallExpoEntity>> getMallExpoInfo(@HeaderMap HashMap<String, String> headers,
                                                     @Path("mall_id") String mallId,
                                                     @QueryMap HashMap<String, Object> params,
                                                         @Query("product_information") String productInformation);


    /**
     * 获取团单信息
     * @param headers Map
     * @param params Map
     */
    @GET("/v1/goods/{goods_id}/group_orders")
    Observable<GroupOrdersResponse> getGroupOrderInfo(@HeaderMap HashMap<String, String> headers,
                                                      @Path("goods_id") String goodsID,
                                                      @QueryMap HashMap<String, Object> params);

}
