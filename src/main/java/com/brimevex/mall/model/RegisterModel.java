/*
 * Submits a registration and reports the result through an ImAccountsCallback. laodDatas POSTs the
 * mobile number, password, code and rCode, encoded together by UrlParamEncoder, to the register
 * endpoint. The anonymous handler passes a failure, or the status code and body, straight through.
 * The single instance is created on the first getInstance call.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.callback.ImAccountsCallback;
import com.brimevex.mall.util.StoragePaths;
import com.brimevex.mall.util.UrlParamEncoder;
import com.net.http.client.HttpClient;
import com.net.http.client.callback.HttpCallback;
import com.net.http.client.parser.StringParser;

/**
 *
 * 注册
 */
public class RegisterModel {
    public static RegisterModel instance = null;

    private RegisterModel() {
    }

    public static RegisterModel getInstance() {
        if (instance == null) {
            instance = new RegisterModel();
        }
        return instance;
    }

    /**
     * 加载注册数据
     *
     * @param iHttpResponse Response
     */
    public void laodDatas(final ImAccountsCallback iHttpResponse, String mobile, String password, String code, final String rCode) {
        HttpClient.post()
                .url(StoragePaths.Api.REGISTER)
                .params(UrlParamEncoder.registerParams(mobile, password, code, rCode))
                .context(MainApp.getContext())
                .execute(new HttpCallback<String>(new StringParser()) {
                    @Override
                    public void onFailure(Throwable t) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(t);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String body) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onSuccess(code, body);
                        }
                    }
                });
    }

}
