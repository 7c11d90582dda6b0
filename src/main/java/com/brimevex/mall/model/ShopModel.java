/*
 * Loads a shop's goods list and shop information through GET requests and forwards the raw reply
 * text to the listener. The goods list lives under the main mall URL and the info calls under the
 * secondary one. Each path is the base URL, then the shop id, then a fixed suffix. The two laod
 * methods call the newer methods with a null reporter, so each endpoint has one request path.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.BaseParameters;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.utils.AppConstants.ApiEndpoints;
import com.brimevex.mall.utils.RequestParams;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.c.OkTextParser;

import java.util.HashMap;
import java.util.Map;

public class ShopModel {
    public static ShopModel instance;

    public static ShopModel getInstance() {
        if (instance == null) {
            instance = new ShopModel();
        }
        return instance;
    }

    /**
     * Private constructor, so only getInstance makes the object.
     */
    private ShopModel() {
    }


    public void loadShopListData(PageReporter reporter, final StringResponseListener iHttpResponse, long shopId, BaseParameters parameters) {
        // The shop id is appended right after the base URL, so for shop 42 the path is mallUrl
        // followed by "42/goods" and then the paging query from listParams. mallUrl must therefore
        // already end with the separator that comes before the id.
        String url = ApiEndpoints.mallUrl +
                shopId +
                "/goods" +
                RequestParams.toQueryString(RequestParams.listParams(parameters));
        OkHttpProxy.get()
                .setHeaders(PageReportHelper.addHeaders(null, reporter))
                .setUrl(url)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String data) {
                        if (iHttpResponse != null) {
                            // A null listener drops the reply.
                            iHttpResponse.onSuccess(code, data);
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

    public void loadGoodsShopInfoData(PageReporter reporter, final StringResponseListener iHttpResponse, long shopId, String goodId, HashMap<String, Object> map) {
        // Same shape as the list URL, but on the secondary base with an "/info" suffix and
        // narrowed by the goods id as a query parameter. The optional map is passed through
        // setParams on top of that.
        String url = ApiEndpoints.mallSecondaryUrl +
                shopId +
                "/info" +
                RequestParams.toQueryString(RequestParams.goodsIdParams(goodId));
        OkHttpProxy.get()
                .setHeaders(PageReportHelper.addHeaders(null, reporter))
                .setUrl(url)
                .setTag(MainApp.getContext())
                .setParams((Map) map)
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String data) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onSuccess(code, data);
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

    public void loadShopInfoData(PageReporter reporter, final StringResponseListener iHttpResponse, long shopId) {
        // Shop info without a goods id: the URL stops at "/info", and no query string or extra
        // params are added.
        String url = ApiEndpoints.mallSecondaryUrl +
                shopId +
                "/info";
        OkHttpProxy.get()
                .setHeaders(PageReportHelper.addHeaders(null, reporter))
                .setUrl(url)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String data) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onSuccess(code, data);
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

    /** Older form of {@link #loadShopListData} without page headers. */
    public void laodShopListDatas(StringResponseListener iHttpResponse, long shopId, BaseParameters parameters) {
        loadShopListData(null, iHttpResponse, shopId, parameters);
    }

    /** Older form of {@link #loadShopInfoData} without page headers. */
    public void laodShopInfoDatas(StringResponseListener iHttpResponse, long shopId) {
        loadShopInfoData(null, iHttpResponse, shopId);
    }
}
