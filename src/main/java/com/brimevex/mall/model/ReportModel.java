/*
 * Requests image upload tokens from the suggestion image endpoint, asking for a given number of
 * them, and hands the parsed result to a typed callback. One lazily created instance serves all
 * callers.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.response.TokenReviewEntity;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.RequestParams;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.c.OkTextParser;

import java.util.HashMap;
import java.util.Map;

public class ReportModel {
    private static ReportModel assessModel;

    public static ReportModel getInstance() {
        if (assessModel == null) {
            assessModel = new ReportModel();
        }
        return assessModel;
    }

    public void tokenReport(final ResultCallback<TokenReviewEntity> iHttpResponse, int limit, Map<String, String> map) {
        Map<String, String> params = new HashMap<>();
        // The limit travels as text in the query, so a limit of 5 is sent as "5". The caller's map
        // is used as the request headers.
        params.put("limit", "" + limit);
        String url = "upload_token/suggestion_image" +
                RequestParams.toQueryString(params);
        OkHttpProxy.get()
                .setUrl(url)
                .setTag(MainApp.getContext())
                .setHeaders(map)
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String data) {
                        if (iHttpResponse != null) {
                            // The body is parsed only when there is a callback to receive it, and
                            // the HTTP status code is passed on unchanged.
                            TokenReviewEntity res = JsonUtils.parseJson(data, TokenReviewEntity.class);
                            iHttpResponse.onSuccess(code, res);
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
