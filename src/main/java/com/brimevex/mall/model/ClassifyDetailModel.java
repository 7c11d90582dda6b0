/*
 * Loads category data as raw text: one call fetches all channels, the other fetches one page of a
 * channel group. Both are asynchronous GETs tagged with the application context. Each passes the
 * body and code straight to the StringResponseListener, or forwards the failure.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.utils.AppConstants.ApiEndpoints;
import com.brimevex.mall.utils.RequestParams;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.c.OkTextParser;

/**
 * 分类详情
 */
public class ClassifyDetailModel {

    /**
     * Set in getInstance; the private constructor makes that method the only place an instance is
     * created.
     */
    public static ClassifyDetailModel instance;

    public static ClassifyDetailModel getInstance() {
        if (instance == null) {
            instance = new ClassifyDetailModel();
        }
        return instance;
    }

    private ClassifyDetailModel() {
    }


    public void laodClassifyAllDatas(final StringResponseListener iHttpResponse) {

        OkHttpProxy.get()
                .setUrl(ApiEndpoints.channelsAllUrl)
                .setTag(MainApp.getContext()).enqueue(new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int code, String s) {
                if (iHttpResponse != null) {
                    iHttpResponse.onSuccess(code, s);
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
     * api is appended to channelsGroupUrl unchanged, so it must already carry any separator the
     * path needs. The paging query follows a literal question mark.
     */
    public void laodClassifyDetailDatas(final StringResponseListener iHttpResponse, String api, int pageSize, String offset) {

        // pageSize and offset are handed to RequestParams.buildPageQuery with a fixed third
        // argument of 1.
        OkHttpProxy.get().setUrl(ApiEndpoints.channelsGroupUrl + api + "?"
                + RequestParams.buildPageQuery(pageSize, offset, 1))
                .setTag(MainApp.getContext()).enqueue(new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int code, String s) {
                if (iHttpResponse != null) {
                    iHttpResponse.onSuccess(code, s);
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

}
