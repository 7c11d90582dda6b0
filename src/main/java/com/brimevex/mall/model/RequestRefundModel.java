/*
 * Submits a refund request for one order and returns the server's refund state to a typed
 * callback. The request object is serialized to JSON and posted to that order's refund endpoint,
 * and the response text is parsed into RequestRefundStateEntity. The single instance is created on
 * the first getInstance call.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.OrderListEntity;
import com.brimevex.mall.entity.RequestRefundEntity;
import com.brimevex.mall.entity.response.RequestRefundStateEntity;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.utils.AppConstants.ApiEndpoints;
import com.brimevex.mall.utils.AppUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.c.OkTextParser;

public class RequestRefundModel {
    public static RequestRefundModel instance;
    private static OrderListEntity orderListEntity;

    public static RequestRefundModel getInstance() {
        if (instance == null) {
            instance = new RequestRefundModel();
        }
        return instance;
    }

    public void refund(final ResultCallback<RequestRefundStateEntity> iHttpResponse, String orderId, RequestRefundEntity refundVo) {

        OkHttpProxy.postString()
                .setUrl(AppUtils.format(ApiEndpoints.orderRefundUrl, orderId))
                .setBody(JsonUtils.toJson(refundVo))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String data) {
                        if (iHttpResponse != null) {
                            // Parsing runs only when a callback is present. The code handed on is
                            // the HTTP status, not a value from the body.
                            RequestRefundStateEntity refundReult = JsonUtils.parseJson(data, RequestRefundStateEntity.class);
                            iHttpResponse.onSuccess(code, refundReult);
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
