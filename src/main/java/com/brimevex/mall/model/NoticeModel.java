/*
 * Makes two notice requests and hands their raw response text straight to a
 * StringResponseListener, leaving parsing to the caller.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.utils.AppConstants;
import com.brimevex.mall.utils.RequestParams;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.c.OkTextParser;

import java.util.HashMap;
import java.util.Map;

public class NoticeModel {
    private static NoticeModel noticeModel;

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static NoticeModel getInstance() {
        if (noticeModel == null) {
            noticeModel = new NoticeModel();
        }
        return noticeModel;
    }

    /**
     * Posts to the notice delete endpoint without a body or parameters, so the request names no
     * single notice. Status and text go to the listener as received.
     */
    public void del(final StringResponseListener iHttpResponse) {
        OkHttpProxy.post()
                .setUrl(AppConstants.ApiEndpoints.imNoticesDeleteUrl)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String result) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onSuccess(statusCode, result);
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

    public void get(final StringResponseListener iHttpResponse) {
        // Asks for the notice list with size=1, which requests a single entry. The status and body
        // are forwarded unparsed, and failures go to onFailure.
        Map<String, Object> params = new HashMap<>();
        params.put("size", "1");
        OkHttpProxy.get()
                .setUrl((AppConstants.ApiEndpoints.imNoticesUrl + RequestParams.toQueryString(params)))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String result) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onSuccess(statusCode, result);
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
