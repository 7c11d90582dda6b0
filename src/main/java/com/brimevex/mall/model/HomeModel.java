/*
 * Loads each section of the home page with a GET request and forwards the raw text status and
 * body, or the failure, to a caller's listener. The sections are channels, banners, shortcuts,
 * activities, activity goods, the paged list and ads. When that listener is null the result is
 * dropped. Ads are the only section written to shared preferences, under the ADS key, and getAds
 * reads that copy back as a HomeAdsResponse. Two time checks tell callers whether an hour has
 * passed since their last request. One shared instance is created on first use.
 */
package com.brimevex.mall.model;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.response.HomeAdsResponse;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.utils.AppConstants.ApiEndpoints;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.RequestParams;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.OkHttpProxy;

/**
 * 首页相关
 */
public class HomeModel {
    /**
     * Public, so it can be read or replaced without going through getInstance.
     */
    public static HomeModel instance;
    /**
     * 首页广告缓存的键
     */
    public static final String ADS = "ads";

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static HomeModel getInstance() {
        if (instance == null) {
            instance = new HomeModel();
        }
        return instance;
    }

    private HomeModel() {
    }

    /**
     * Requests the home channels from a fixed endpoint with no query string appended.
     */
    public void laodHomeChannelDatas( final StringResponseListener iHttpResponse){
        OkHttpProxy.get().setUrl(ApiEndpoints.channelsHomeUrl)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new com.socks.okhttp.plus.c.OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String date) {
                        if (iHttpResponse != null) iHttpResponse.onSuccess(statusCode, date);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) iHttpResponse.onFailure(throwable);
                    }
                });
    }

    /**
     * Same request pattern as the channel request, against the banner endpoint.
     */
    public void laodHomeBannerDatas(final StringResponseListener iHttpResponse) {

        OkHttpProxy.get()
                .setUrl(ApiEndpoints.homeBannerUrl)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new com.socks.okhttp.plus.c.OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String date) {
                        if (iHttpResponse != null) iHttpResponse.onSuccess(statusCode, date);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) iHttpResponse.onFailure(throwable);
                    }
                });
    }

    public void laodHomeShortcutDatas( final StringResponseListener iHttpResponse){
        // The URL is the shortcut endpoint followed by the query string that RequestParams builds
        // from the platform map.
        StringBuilder sb = new StringBuilder();
        sb.append(ApiEndpoints.homeShortcutUrl);
        sb.append(RequestParams.toQueryString(RequestParams.platformMap()));
        OkHttpProxy.get().setUrl(sb.toString())
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new com.socks.okhttp.plus.c.OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String date) {
                        if (iHttpResponse != null) iHttpResponse.onSuccess(statusCode, date);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) iHttpResponse.onFailure(throwable);
                    }
                });
    }

    /**
     * Same URL pattern as the shortcut request: the endpoint plus the platform query string.
     */
    public void laodActivityDatas(final StringResponseListener iHttpResponse) {
        StringBuilder sb = new StringBuilder();
        sb.append(ApiEndpoints.homeActivityUrl);
        sb.append(RequestParams.toQueryString(RequestParams.platformMap()));
        OkHttpProxy.get().setUrl(sb.toString())
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new com.socks.okhttp.plus.c.OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String date) {
                        if (iHttpResponse != null) iHttpResponse.onSuccess(statusCode, date);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) iHttpResponse.onFailure(throwable);
                    }
                });
    }

    /**
     * Same URL pattern again, against the activity goods endpoint.
     */
    public void laodActivityGoodsDatas(final StringResponseListener iHttpResponse)  {
        StringBuilder sb = new StringBuilder();
        sb.append(ApiEndpoints.homeActivityGoodsUrl);
        sb.append(RequestParams.toQueryString(RequestParams.platformMap()));
        OkHttpProxy.get().setUrl(sb.toString())
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new com.socks.okhttp.plus.c.OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String date) {
                        if (iHttpResponse != null) iHttpResponse.onSuccess(statusCode, date);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) iHttpResponse.onFailure(throwable);
                    }
                });
    }

    /**
     * 首页列表展示
     */
    public void laodHomeDetailsListDatas(final StringResponseListener iHttpResponse, int page,String channelId) {
        // RequestParams.buildPageQuery turns the page and channel id into the query string, always
        // with 1 as its third argument, so only page and channel change between calls.
        OkHttpProxy.get().setUrl(ApiEndpoints.homeListUrl + RequestParams.buildPageQuery(page, channelId, 1))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new com.socks.okhttp.plus.c.OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String date) {
                        if (iHttpResponse != null) iHttpResponse.onSuccess(statusCode, date);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) iHttpResponse.onFailure(throwable);
                    }
                });
    }

    /**
     * 加载首页广告，请求成功且有回调时将数据缓存到本地
     */
    public void loadHomeAdsDatas(final StringResponseListener iHttpResponse) {

        // Builds its query string from platformParams rather than the platformMap used by the
        // shortcut and activity requests.
        OkHttpProxy.get().setUrl(ApiEndpoints.homeAdsUrl + RequestParams.toQueryString(RequestParams.platformParams()))
                .setTag(MainApp.getContext()).enqueue(new OkCallback<String>(new com.socks.okhttp.plus.c.OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String date) {
                        // The body is cached only when a listener was given, and only after that
                        // listener has received it, so a call with a null listener leaves the
                        // previous cached copy in place.
                        if (iHttpResponse != null) {
                            iHttpResponse.onSuccess(statusCode, date);
                            setAds(date);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) iHttpResponse.onFailure(throwable);
                    }
                });
    }

    /** Older spelling of {@link #loadHomeAdsDatas}. */
    public void laodHomeAdsDatas(StringResponseListener iHttpResponse) {
        loadHomeAdsDatas(iHttpResponse);
    }

    /**
     * Null and empty input both store an empty string, which getAds treats as no cache; commit
     * writes synchronously before returning.
     */
    public void setAds(String ads) {
        if (TextUtils.isEmpty(ads)) {
            MainApp.getSharePrefer().edit().putString(ADS, "").commit();
        } else {
            MainApp.getSharePrefer().edit().putString(ADS, ads).commit();
        }
    }

    /**
     * @return 返回缓存的首页广告实体对象
     */
    public HomeAdsResponse getAds() {
        // Starts from an empty response so that callers get this default object when nothing is
        // cached.
        HomeAdsResponse response = new HomeAdsResponse();
        String json = MainApp.getSharePrefer().getString(HomeModel.ADS, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                // The parsed result replaces the default; on a JsonSyntaxException the stack trace
                // is printed and the empty default is returned.
                response = JsonUtils.parseJsonSafely(json, HomeAdsResponse.class);
            } catch (JsonSyntaxException exception) {
                exception.printStackTrace();
            }
        }

        return response;
    }

    /**
     * 是否达到检测首页数据的时间间隔（一小时）
     */
    public boolean hasCheckHomeDataUpdate(long lastRequestTime) {
        // 3600000 ms is 60 × 60 × 1000, one hour. A request 59 minutes ago gives 3540000 and
        // returns false, while a lastRequestTime of 0 returns true at once.
        return System.currentTimeMillis() - lastRequestTime >= 3600000L;
    }

    /**
     * 是否达到检测分类数据的时间间隔（一小时）
     */
    public boolean hasCheckChannelDataUpdate(long lastRequestTime) {
        // Same one-hour threshold as hasCheckHomeDataUpdate; each caller passes the time of its
        // own last channel request.
        return System.currentTimeMillis() - lastRequestTime >= 3600000L;
    }
}
