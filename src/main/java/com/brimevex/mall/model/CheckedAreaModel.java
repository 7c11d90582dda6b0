/*
 * Manages the user's delivery addresses over HTTP and asks for recommended addresses near a
 * location. The list, create, update, set-default and delete calls all target addressesUrl, with
 * the id appended as a path segment where a single address is meant. Each of them carries
 * page-report headers built from the caller's PageReporter. The four write calls share
 * onSuccessAddrEntity to parse their replies as AddrEntity, while the list call parses
 * AddressListEntity and keeps the last result in a static field. The recommendation query goes
 * through a Retrofit service instead and returns an RxJava Observable.
 */
package com.brimevex.mall.model;

import android.text.TextUtils;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.AddrEntity;
import com.brimevex.mall.entity.AddressListEntity;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.utils.AppConstants.ApiEndpoints;
import com.brimevex.mall.utils.JsonUtils;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.c.OkTextParser;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

/**
 * 收货地址管理
 */
public class CheckedAreaModel {
    /**
     * Public static and assigned in getInstance; there is no private constructor, so other code
     * can still create its own instances.
     */
    public static CheckedAreaModel instance;
    /**
     * Holds the list parsed by the most recent loadDatas call whose callback was not null. Being
     * static, it is shared across instances.
     */
    private static AddressListEntity orderListEntity;

    /**
     * Retrofit description of the nearby-address request. long and lat are sent as query
     * parameters, and the headers map is added to the request as given.
     */
    interface POI {
        @GET("/v1/users/poi")
        Observable<AddressListEntity> getPOI(@HeaderMap HashMap<String,String> pageHeaders , @Query("long") double longitude, @Query("lat") double latitude);

    }

    public static CheckedAreaModel getInstance() {
        if (instance == null) {
            instance = new CheckedAreaModel();
        }
        return instance;
    }


    /**
     * GETs addressesUrl and parses the body into AddressListEntity before calling back with it and
     * the code.
     */
    public void loadDatas(PageReporter reporter, final ResultCallback<AddressListEntity> iHttpResponse) {

        OkHttpProxy.get().setHeaders(PageReportHelper.addHeaders(null, reporter)).setUrl(ApiEndpoints.addressesUrl).setTag(MainApp.getContext()).enqueue(new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int code, String s) {
                if (iHttpResponse != null) {
                    orderListEntity = JsonUtils.parseJson(s, AddressListEntity.class);
                    iHttpResponse.onSuccess(code, orderListEntity);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (iHttpResponse != null) {
                    iHttpResponse.onFailure(e);
                }
            }
        });
    }

    /**
     * Creates an address by POSTing the bean as JSON to addressesUrl itself.
     */
    public void addAddr(PageReporter reporter, final ResultCallback<AddrEntity> iHttpResponse, AddressListEntity.DataBean.AddrsBean addrsBean) {

        OkHttpProxy.postString().setHeaders(PageReportHelper.addHeaders(null, reporter)).setUrl(ApiEndpoints.addressesUrl)
                .setBody(JsonUtils.toJson(addrsBean)).setTag(MainApp.getContext()).enqueue(new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int code, String s) {
                onSuccessAddrEntity(iHttpResponse, code, s);
            }

            @Override
            public void onFailure(Throwable e) {
                if (iHttpResponse != null) {
                    iHttpResponse.onFailure(e);
                }
            }
        });
    }

    /**
     * Updates use POST, not PUT, with the address id as the last path segment: id 42 gives
     * addressesUrl followed by /42.
     */
    public void modifyAddr(PageReporter reporter, final ResultCallback<AddrEntity> iHttpResponse, String id, AddressListEntity.DataBean.AddrsBean addrsBean) {
        OkHttpProxy.postString()
                .setHeaders(PageReportHelper.addHeaders(null, reporter))
                .setUrl(ApiEndpoints.addressesUrl + "/" + id)
                .setBody(JsonUtils.toJson(addrsBean))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String s) {
                        onSuccessAddrEntity(iHttpResponse, code, s);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(e);
                        }
                    }
                });

    }

    public void defaultAddr(PageReporter reporter, final ResultCallback<AddrEntity> iHttpResponse, String id) {
        // The map stays empty and is only serialized so that the POST carries a JSON body; the
        // meaning of the request lives in the /id/default path.
        HashMap<String, String> params = new HashMap<>();
        OkHttpProxy.postString()
                .setHeaders(PageReportHelper.addHeaders(null, reporter))
                .setUrl(ApiEndpoints.addressesUrl + "/" + id + "/default")
                .setBody(JsonUtils.toJson(params))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String s) {
                        onSuccessAddrEntity(iHttpResponse, code, s);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(e);
                        }
                    }
                });

    }

    /**
     * DELETE on the same addressesUrl/id path that modifyAddr posts to.
     */
    public void delete(PageReporter reporter, final ResultCallback<AddrEntity> iHttpResponse, String id) {

        OkHttpProxy.delete().setHeaders(PageReportHelper.addHeaders(null, reporter))
                .setUrl(ApiEndpoints.addressesUrl + "/" + id)
                .setTag(MainApp.getContext()).enqueue(new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int code, String s) {
                onSuccessAddrEntity(iHttpResponse, code, s);
            }

            @Override
            public void onFailure(Throwable e) {
                if (iHttpResponse != null) {
                    iHttpResponse.onFailure(e);
                }
            }
        });

    }

    /**
     * Shared success path for the address writes. A null or empty body is reported through
     * onSuccess with a null entity.
     */
    private void onSuccessAddrEntity(ResultCallback<AddrEntity> iHttpResponse, int code, String s) {
        if (iHttpResponse != null) {
            iHttpResponse.onSuccess(code, TextUtils.isEmpty(s) ? null : JsonUtils.parseJson(s, AddrEntity.class));
        }
    }

    /**
     * Builds the Retrofit service on every call and returns the Observable without subscribing to
     * it. With Retrofit's RxJava adapter, the request only runs once the caller subscribes.
     */
    public Observable<AddressListEntity> getRecommendAddressList(HashMap<String,String> pageHeaders , double longitude, double latitude) {
        return RetrofitServiceFactory.createService(POI.class).getPOI(pageHeaders ,longitude, latitude);
    }

}
