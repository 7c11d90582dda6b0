/*
 * Declares the Retrofit endpoints the user center reads: account, profile, coupon, menu, module
 * and recommendation data, plus generic calls to URLs the server hands out. Each method maps to
 * one HTTP request. The PATH constants are compile-time strings because annotation values must be
 * constants, and their leading slash makes Retrofit resolve them against the host of the base URL.
 * Methods returning Call send nothing until the caller runs them, while Observable methods need an
 * RxJava call adapter registered on the Retrofit instance. Several endpoints appear twice: once
 * plain, and once taking a header map that is added to that single request.
 */
package com.brimevex.mall.business.my.request;

import com.brimevex.mall.business.common.response.GoodsListResponse;
import com.brimevex.mall.business.my.response.AccountResponse;
import com.brimevex.mall.business.my.response.BindStatusResponse;
import com.brimevex.mall.business.my.response.CouponUnusedCount;
import com.brimevex.mall.business.my.response.EntryResponse;
import com.brimevex.mall.business.my.response.ProfileResponse;
import com.brimevex.mall.business.my.response.ToastResponse;
import com.brimevex.mall.business.my.response.UserCenterBrickResponse;
import com.brimevex.mall.business.my.response.UserCouponResponse;
import com.brimevex.mall.business.my.response.WalletDepositResponse;
import com.brimevex.mall.business.common.model.BrickReactModel;
import com.brimevex.mall.business.common.model.UserCouponData;
import com.brimevex.mall.business.my.response.ModuleConfig;
import com.brimevex.mall.business.my.response.MyFundData;
import com.brimevex.mall.business.my.response.PrimeCardData;
import com.brimevex.mall.business.my.response.VipResponse;
import com.obvelia.base.net.Response;
import com.brimevex.mall.entity.response.HomeAdsResponse;
import com.brimevex.mall.entity.response.RedOrderEntity;
import com.brimevex.mall.entity.response.UnreadResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface PersonRequest {
    String PATH_ACCOUNT = "/v1/user_center/accounts";
    String PATH_ENTRIES = "/v1/user_center/entries";
    String PATH_BIND_STATUS = "/v1/users/bind/status";
    String PATH_ORDER_RED = "/v1/order_category";
    String PATH_USER_UNUSED_REFUND = "/v1/users/unread";
    String PATH_HOME_ADS = "/v1/home/ads";
    String PATH_USER_COUPON = "/v1/user_coupon/overview";
    String PATH_USER_UNUSED_COUNT = "/v1/user_coupon/unused_count";
    String PATH_RECOMMAND_GOODS = "/v1/recommend";
    String PATH_USER_ME = "/v1/users/me";
    String PATH_USER_CENTER_LIST = "/v1/user_center/list";
    String PATH_USER_CENTER_BRICK = "/v1/user_center/tg_bricks";
    String PATH_WALLETS_DEPOSIT = "/v1/wallets/deposit";

    /**
     * Sends referer, size and offset as query parameters, and Retrofit drops a query whose value
     * is null, so getGoodsList("home", "20", null) requests /v1/recommend?referer=home&size=20.
     * Size and offset are strings, so any paging arithmetic is done by the caller.
     */
    @GET(PATH_RECOMMAND_GOODS)
    Observable<GoodsListResponse> getGoodsList(@Query("referer") String access, @Query("size") String size,
                                               @Query("offset") String offset);

    /**
     * Returns a Call, so nothing is sent until execute or enqueue runs, and each Call instance can
     * run only once.
     */
    @GET(PATH_WALLETS_DEPOSIT)
    Call<WalletDepositResponse> getWalletsDeposit();

    //个人中心-金额帐户
    @GET(PATH_ACCOUNT)
    Observable<AccountResponse> getAccount();

    //个人中心菜单
    @GET(PATH_ENTRIES)
    Observable<EntryResponse> getEntries();

    @GET(PATH_HOME_ADS)
    Observable<HomeAdsResponse> getHomeAds();

    @GET(PATH_BIND_STATUS)
    Observable<BindStatusResponse> getBindStatus();

    @GET(PATH_ORDER_RED)
    Observable<RedOrderEntity> getOrderNumTip();

    @GET(PATH_USER_UNUSED_REFUND)
    Observable<UnreadResponse> getUserUnusedRefund();

    @GET(PATH_USER_COUPON)
    Observable<UserCouponResponse> getUserCouponOverview();

    @GET(PATH_USER_UNUSED_COUNT)
    Observable<CouponUnusedCount> getUserUnusedCount();

    @GET(PATH_USER_ME)
    Observable<ProfileResponse> getProfile();

    /**
     * The url argument replaces the path: a relative value resolves against the base URL and a
     * full one is used as is. Every entry of map becomes a query parameter, and Retrofit rejects a
     * null key or value in it.
     */
    @GET
    Call<ToastResponse> getUrlData(@Url String url, @QueryMap Map<String, String> map);

    /**
     * Posts the given body unchanged to a server-given url, and the body's own media type becomes
     * the Content-Type header.
     */
    @POST
    Call<ToastResponse> postUrlData(@Url String url, @Body RequestBody requestBody);

    /**
     * Each map entry becomes a query parameter of the bricks request, and an empty map sends the
     * bare path.
     */
    @GET(PATH_USER_CENTER_BRICK)
    Observable<UserCenterBrickResponse> getBricks(@QueryMap Map<String, String> map);

    //我的赚收益
    @GET(PATH_USER_CENTER_LIST)
    Call<GoodsListResponse> getGoodsList(@Query("size") String size,
                                                      @Query("offset") String offset);

    // The forms below carry the page's report headers.

    String PATH_USER_CENTER_MODULES = "/v1/user_center/modules";
    String PATH_USER_CENTER_FUND = "/v1/user_center/fund";
    String PATH_USER_CENTER_SIGN = "/v1/user_center/sign";
    String PATH_USER_CENTER_PRIME = "/v1/user_center/prime";

    /**
     * Same recommend endpoint as the first getGoodsList plus a context query. The header map
     * entries go on this request only, and Retrofit rejects a null header name or value.
     */
    @GET(PATH_RECOMMAND_GOODS)
    Observable<GoodsListResponse> getGoodsList(@HeaderMap Map<String, String> headers, @Query("referer") String referer,
                                               @Query("size") String size, @Query("offset") String offset,
                                               @Query("context") String context);

    /**
     * @param tplCode code of the templates cached on the device, so the server can send only newer ones
     */
    @GET(PATH_USER_CENTER_MODULES)
    Observable<Response<ModuleConfig>> getModuleConfig(@HeaderMap Map<String, String> headers, @Query("tpl_code") String tplCode);

    /**
     * Same overview path as getUserCouponOverview, but the body is parsed into a Response wrapper
     * around UserCouponData rather than into UserCouponResponse.
     */
    @GET(PATH_USER_COUPON)
    Observable<Response<UserCouponData>> getCouponOverview(@HeaderMap Map<String, String> headers);

    @GET(PATH_USER_CENTER_FUND)
    Observable<Response<MyFundData>> getMyFund(@HeaderMap Map<String, String> headers);

    /**
     * Values of a template module, read from its data_path.
     */
    @GET
    Observable<Response<BrickReactModel>> getTplData(@HeaderMap Map<String, String> headers, @Url String dataPath);

    /**
     * The body is parsed straight into VipResponse, not into a Response wrapper like its
     * neighbours.
     */
    @GET(PATH_USER_CENTER_SIGN)
    Observable<VipResponse> getVipInfo(@HeaderMap Map<String, String> headers);

    @GET(PATH_USER_CENTER_PRIME)
    Observable<Response<PrimeCardData>> getPrimeProfile(@HeaderMap Map<String, String> headers);

    /**
     * From here on are header-carrying twins of the plain endpoints above, with the same paths and
     * result types, differing only in the added headers.
     */
    @GET(PATH_USER_ME)
    Observable<ProfileResponse> getProfile(@HeaderMap Map<String, String> headers);

    @GET(PATH_ENTRIES)
    Observable<EntryResponse> getEntries(@HeaderMap Map<String, String> headers);

    @GET(PATH_ORDER_RED)
    Observable<RedOrderEntity> getOrderNumTip(@HeaderMap Map<String, String> headers);

    @GET(PATH_USER_UNUSED_REFUND)
    Observable<UnreadResponse> getUserUnusedRefund(@HeaderMap Map<String, String> headers);

    /**
     * Header form of getUrlData; url and query map follow the same rules as in the plain form.
     */
    @GET
    Call<ToastResponse> getUrlData(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, String> map);

    @POST
    Call<ToastResponse> postUrlData(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody requestBody);
}
