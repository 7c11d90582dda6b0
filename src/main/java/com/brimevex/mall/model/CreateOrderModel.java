/*
 * Sends an order-creation request built from a payment entity and passes the outcome to a
 * caller-supplied callback. laodDatas POSTs parameters encoded from the entity to the order
 * endpoint. The anonymous handler forwards a failure, or a success's status code and raw string
 * body, unchanged. Callers reach the class through the instance that getInstance creates on first
 * use.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.callback.ResponseCallback;
import com.brimevex.mall.entity.PaymentEntity;
import com.brimevex.mall.util.StoragePaths;
import com.brimevex.mall.util.UrlParamEncoder;
import com.net.http.client.HttpClient;
import com.net.http.client.callback.HttpCallback;
import com.net.http.client.parser.StringParser;

/*
 *
 * 创建订单
 *
 */
public class CreateOrderModel {

    public static CreateOrderModel instance = null;

    private CreateOrderModel() {
    }

    public static CreateOrderModel getInstance() {
        if (instance == null) {
            instance = new CreateOrderModel();
        }
        return instance;
    }

    /**
     * A null callback is allowed, and the result is then dropped. The entity goes straight to
     * UrlParamEncoder, so this method does not decide how a null entity is handled.
     */
    public void laodDatas(final ResponseCallback responseCallback, PaymentEntity paymentEntity) {
        HttpClient.post()
                .url(StoragePaths.Api.CREATE_ORDER)
                .context(MainApp.getContext())
                .params(UrlParamEncoder.orderParams(paymentEntity))
                .execute(new HttpCallback<String>(new StringParser()) {
                    @Override
                    public void onFailure(Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onFailure(t);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String body) {
                        if (responseCallback != null) {
                            responseCallback.onSuccess(code, body);
                        }
                    }
                });
    }
}
