package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.utils.AppConstants.ApiEndpoints;
import com.brimevex.mall.utils.RequestParams;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.socks.okhttp.plus.b.a_2;
import com.socks.okhttp.plus.b_2;
import com.socks.okhttp.plus.c.c;

/**
 * Requests verification codes from the server and passes the raw response string to the listener.
 */
public class SendIdentifyingCodeModel {
    public static SendIdentifyingCodeModel instance;

    public static SendIdentifyingCodeModel getInstance() {
        if (instance == null) {
            instance = new SendIdentifyingCodeModel();
        }
        return instance;
    }

    private SendIdentifyingCodeModel() {
    }

    /**
     * The body is built from phone, relation and type and sent to the send-code endpoint.
     */
    public void laodDatas(PageReporter reporter, final StringResponseListener iHttpResponse, String phone, String relation, String type) {
        b_2.e()
                .a(PageReportHelper.addHeaders(null, reporter))
                .b(RequestParams.buildCodeBody(phone, relation, type))
                .a(ApiEndpoints.sendCodeUrl)
                .a(MainApp.getContext())
                .a(new a_2<String>(new c()) {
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

    /**
     * For a logged-in user. Along with the phone and relation, the body carries the captcha answer
     * and its id, and goes to the mobile auth endpoint instead.
     */
    public void sendLoginedVerifyCode(PageReporter reporter, final StringResponseListener iHttpResponse, String phone, String captcha, int captchaId, String relation) {
        b_2.e()
                .a(PageReportHelper.addHeaders(null, reporter))
                .b(RequestParams.buildCaptchaBody(phone, captcha, captchaId, relation))
                .a(ApiEndpoints.mobileAuthGetCodeUrl)
                .a(MainApp.getContext())
                .a(new a_2<String>(new c()) {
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

}
