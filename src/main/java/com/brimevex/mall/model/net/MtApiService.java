/*
 * Retrofit interface for goods, order and review calls: new-goods channel pages, review templates
 * and submission, image upload tokens and uploads, goods and order details, share parameters, and
 * review coin rules. Path segments such as goods_id and order_id are filled from @Path arguments,
 * which Retrofit URL-encodes. getReactData declares a full address, so it ignores the base URL and
 * sends no header map; uploadImage takes its address per call through @Url and sends the parts as
 * multipart. getShareParmasData adds one fixed header besides the caller's headers. Each method
 * returns an Observable of the shared Response wrapper.
 */
package com.brimevex.mall.model.net;

import com.brimevex.mall.business.assessgoods.entity.LabelsEntity;
import com.brimevex.mall.business.assessgoods.entity.RewardCoinEntity;
import com.brimevex.mall.business.channel.newgoods.entity.NewGoodsEntitys;
import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.business.my.response.OrderAssessCoinResponse;
import com.brimevex.mall.business.my.response.ShareParmasResponse;
import com.brimevex.mall.entity.request.AssessEntity;
import com.brimevex.mall.entity.response.OrderDetailResponse;
import com.brimevex.mall.entity.response.TokenReviewEntity;
import com.brimevex.mall.entity.response.UpImageEntity;
import com.brimevex.mall.env.ReactViewActivity;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface MtApiService {
    /**
     * Returns a String payload; param goes out as a query parameter and is left out when null.
     */
    @GET("/path/demo")
    Observable<Response<String>> demo(@HeaderMap HashMap<String, String> header,
                                      @Query("param") String param);

    /**
     * 新品
     */
    @GET("/v1/channels/stair/{stair_id}")
    Observable<Response<NewGoodsEntitys>> getNewGoodsData(@HeaderMap HashMap<String, String> header,
                                                          @Path("stair_id") String stair_id,
                                                          @Query("serie_id") String serie_id,
                                                          @Query("size") String size,
                                                          @Query("offset") String offset);

    /**
     * @return 标签
     */
    @GET("/v1/goods/{goods_id}/review_template")
    Observable<Response<LabelsEntity>> getLabelsData(@HeaderMap HashMap<String, String> header,
                                                     @Path("goods_id") String goodsId);

    /**
     * 评价
     */
    @POST("/v1/order/{order_id}/review")
    Observable<Response<RewardCoinEntity>> commitAssessData(@HeaderMap HashMap<String, String> header,
                                                            @Path("order_id") String order_id,
                                                            @Body AssessEntity entity);

    /**
     * 获取图片Token
     */
    @GET("/upload_token/review_image")
    Observable<Response<TokenReviewEntity.DataBean>> getTokenData(@HeaderMap HashMap<String, String> header,
                                                                  @Query("order_id") String order_id,
                                                                  @Query("limit") String limit);

    /**
     * 商品详情
     */
    @GET("/v2/goods/{goods_id}")
    Observable<Response<GoodsDetailsEntity>> getGoodsDetailData(@HeaderMap HashMap<String, String> header,
                                                                @Path("goods_id") String goods_id);

    /**
     * 订单详情
     */
    @GET("/v1/order/{order_id}")
    Observable<Response<OrderDetailResponse.DataBean>> getOrderInfoData(@HeaderMap HashMap<String, String> header,
                                                                        @Path("order_id") String order_id);


    /**
     * react
     */
    @GET("http://tools.example/AppDashboard/reactCss")
    Observable<Response<ReactViewActivity.ReactData>> getReactData(@Query("id") String id);


    /**
     * upImage
     */
    @Multipart
    @POST
    Observable<Response<UpImageEntity.DataBean>> uploadImage(@HeaderMap HashMap<String, String> header,
                                                             @Url String url, @Part List<MultipartBody.Part> listPar);

    /**
     * 商品详情分享参数
     */
    @GET("/v1/goods/{goods_id}/share_params")
    @Headers("mt-ignor:Accept")
    Observable<Response<ShareParmasResponse.Data>> getShareParmasData(@HeaderMap HashMap<String, String> header,
                                                                      @Path("goods_id") String goods_id,
                                                                      @Query("page") String page,
                                                                      @Query("review_text") String review_text);

    /**
     * 获取返回溢币的数据
     */
    @GET("/v1/gold_rules/review")
    Observable<Response<OrderAssessCoinResponse.Data>> getAssessCoinData(@HeaderMap HashMap<String, String> header,
                                                                         @Query("order_id") String order_id,
                                                                         @Query("goods_id") String goods_id);

}
