/*
 * Sends order reviews and fetches review image upload tokens over HTTP, handing results back
 * through a ResultCallback. Each call is queued asynchronously through OkHttpProxy and tagged with
 * the application context. The body text is parsed into the result type with JsonUtils and passed
 * to onSuccess together with the code. Any failure is forwarded unchanged to onFailure.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.request.AssessEntity;
import com.brimevex.mall.entity.response.RewardCoinsResponse;
import com.brimevex.mall.entity.response.TokenReviewEntity;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.utils.AppConstants.ApiEndpoints;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.AppUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.RequestParams;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.c.OkTextParser;

import java.util.HashMap;

public class AssessModel {
    private static AssessModel assessModel;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static AssessModel getInstance() {
        if (assessModel == null) {
            assessModel = new AssessModel();
        }
        return assessModel;
    }

    /**
     * Serializes the review entity to JSON as the request body and fills orderId into
     * orderReviewUrl through AppUtils.format. The reply is parsed as a RewardCoinsResponse.
     */
    public void submit(final ResultCallback<RewardCoinsResponse> iHttpResponse, String orderId, AssessEntity entity) {

        OkHttpProxy
                .postString()
                .setUrl(AppUtils.format(ApiEndpoints.orderReviewUrl, orderId))
                .setBody(JsonUtils.toJson(entity))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String s) {
                        AppLogger.debug("提交评价返回数据：" + s);
                        // The body is only parsed when a callback exists. With a null callback the
                        // request still goes out, but only the debug log records the reply.
                        if (iHttpResponse != null) {
                            RewardCoinsResponse response = JsonUtils.parseJson(s, RewardCoinsResponse.class);
                            iHttpResponse.onSuccess(code, response);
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

    public void tokenReview(final ResultCallback<TokenReviewEntity> iHttpResponse, String orderId, int limit) {
        HashMap<String, String> params = new HashMap<>();
        // Values become text by string concatenation, so a limit of 3 becomes the string 3 and a
        // null orderId is sent as the text null.
        params.put("limit", limit + "");
        params.put("order_id", orderId + "");

        OkHttpProxy.get()
                .setUrl("upload_token/review_image" + RequestParams.toQueryString(params)).setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String s) {
                        if (iHttpResponse != null) {
                            TokenReviewEntity response = JsonUtils.parseJson(s, TokenReviewEntity.class);
                            iHttpResponse.onSuccess(code, response);
                            AppLogger.debug("token?"+s);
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
