/*
 * Retrofit interface for the mall's business endpoints: cart listing and edits, recommendation
 * feeds, order search, floating ads, stay info, favorites, the collection summary, categories, and
 * price and promotion calculation. Each method returns an Observable of the shared Response
 * wrapper, and most take a header map whose entries are added to that request; collection takes
 * none. Paging uses offset and size as string query parameters. Deleting cart skus is declared
 * with @HTTP rather than @DELETE because a DELETE with a JSON body must set hasBody.
 */
package com.brimevex.mall.model.net;

import com.brimevex.mall.business.classify.entity.ClassifyInfoEntity;
import com.brimevex.mall.business.classify.entity.ClassifyTabEntity;
import com.brimevex.mall.business.order.entity.OrderAllEntity;
import com.brimevex.mall.model.Delta;
import com.brimevex.mall.model.bean.BillBoardFloat;
import com.brimevex.mall.model.bean.CalPriceParam;
import com.brimevex.mall.model.bean.CalculatePriceResp;
import com.brimevex.mall.model.bean.CollectionCartBean;
import com.brimevex.mall.model.bean.GoodsIds;
import com.brimevex.mall.model.bean.GoodsPromotionParam;
import com.brimevex.mall.model.bean.GoodsPromotionResp;
import com.brimevex.mall.model.bean.Recommend;
import com.brimevex.mall.model.bean.ShoppingCartResp;
import com.brimevex.mall.model.bean.SkuCounts;
import com.brimevex.mall.model.bean.SkuIds;
import com.brimevex.mall.model.bean.StayInfo;
import com.brimevex.mall.model.bean.StayResource;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface BusinessService {

    /**
     * Retrofit drops a query parameter whose value is null, so passing null for offset or size
     * leaves it out of the URL.
     */
    @GET("/v1/cart")
    Observable<Response<ShoppingCartResp>> cart(@HeaderMap HashMap<String, String> headers, @Query("offset") String offset, @Query("size") String size);

    /**
     * 猜你喜欢
     *
     * @param headers 请求头
     * @param ctx     context
     * @param offset  页码
     * @param size    每页数量
     * @return Recommend
     */
    @GET("/v1/recommend")
    Observable<Response<Recommend>> recommend(
            @HeaderMap HashMap<String, String> headers,
            @Query("ctx") String ctx,
            @Query("offset") String offset,
            @Query("size") String size,
            @Query("referer") String referer,
            @Query("clue") String clue,
            @Query("min_price") String price,
            @Query("sort") String sort,
            @Query("cat") String cat);

    /**
     * The same feed with the server's default page size, e.g. similar goods: referer "1" with the
     * goods id as clue.
     */
    @GET("/v1/recommend")
    Observable<Response<Recommend>> recommend(
            @HeaderMap HashMap<String, String> headers,
            @Query("ctx") String ctx,
            @Query("offset") String offset,
            @Query("referer") String referer,
            @Query("clue") String clue,
            @Query("min_price") String price,
            @Query("sort") String sort,
            @Query("cat") String cat);

    /**
     * 搜索订单
     *
     * @param headers 请求头
     * @param offset  页码
     * @param size    每页数量
     */
    @GET("/v1/search/order")
    Observable<Response<OrderAllEntity>> loadSearchOrder(@HeaderMap HashMap<String, String> headers, @Query("q") String q, @Query("offset") String offset, @Query("size") String size);
    /**
     * 浮层广告
     */
    @GET("/v1/ads_platform/float")
    Observable<Response<BillBoardFloat>> billboardFloat(@HeaderMap HashMap<String, String> headers,
                                                        @Query("page") String page, @Query("arg0") String arg0, @QueryMap HashMap<String, Object> params);

    /** The float of a place and position, without page headers or extra parameters. */
    @GET("/v1/ads_platform/float")
    Observable<Response<BillBoardFloat>> billboardFloat(@Query("page") String page, @Query("arg0") String arg0);

    /**
     * Only the caller's headers are sent; the request has no query or body.
     */
    @GET("/v2/home/stay/info")
    Observable<Response<StayInfo>> stayInfo(@HeaderMap HashMap<String, String> headers);

    /**
     * Same header-only request as stayInfo, for the stay resource.
     */
    @GET("/v2/home/stay/resource")
    Observable<Response<StayResource>> stayResource(@HeaderMap HashMap<String, String> headers);

    /**
     * 更新sku数量
     */
    @POST("/v1/cart/sku_count")
    Observable<Response> skuCount(@HeaderMap HashMap<String, String> headers, @Body SkuCounts body);

    /**
     * 删除sku
     */
    @HTTP(method = "DELETE", path = "/v1/cart/sku", hasBody = true)
    Observable<Response<Delta>> delSku(@HeaderMap HashMap<String, String> headers, @Body SkuIds body);

    /**
     * 预提交订单
     */
    @POST("/v1/cart/pre_order")
    Observable<Response> preOrder(@HeaderMap HashMap<String, String> headers, @Body SkuIds body);

    /**
     * 喜欢商品
     */
    @POST("/v1/favorite/goods/like")
    Observable<Response> goodsLikes(@HeaderMap HashMap<String, String> headers, @Body GoodsIds body);

    /**
     * 获取汇总收藏
     */
    @GET("/v1/users/client/collection")
    Observable<Response<CollectionCartBean>> collection();

    /**
     * 分类tab
     */
    @GET("/v1/home/taxon")
    Observable<Response<ClassifyTabEntity>> getClassifyType(@HeaderMap HashMap<String, String> headers);

    /**
     * 分类详情
     */
    @GET("/v1/home/taxon/info")
    Observable<Response<ClassifyInfoEntity>> getClassifyInfo(@HeaderMap HashMap<String, String> headers,
                                                             @Query("id") String classId);

    /**
     * 获取商品价格和优惠
     */
    @POST("/v2/cart/discount")
    Observable<Response<CalculatePriceResp>> getGoodsPriceAndDiscount(@HeaderMap HashMap<String, String> headers,
                                                                      @Body CalPriceParam calPriceParam);

    /**
     * The param object is serialized into the request body by the Retrofit converter; the response
     * carries the promotions.
     */
    @POST("/v1/cart/goods_promotion")
    Observable<Response<GoodsPromotionResp>> getGoodsPromotion(@HeaderMap HashMap<String, String> headers, @Body GoodsPromotionParam goodsPromotionParam);

}
