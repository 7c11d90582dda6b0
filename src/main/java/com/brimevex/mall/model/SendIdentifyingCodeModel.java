/*
 * Asks the server by POST to send a verification code to a phone number. laodDatas covers the
 * plain case with a phone, relation and type. sendLoginedVerifyCode also carries a captcha answer
 * and its id to a separate endpoint. Both attach page-report headers from the given reporter and
 * forward the raw response text to the listener.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.utils.AppConstants.ApiEndpoints;
import com.brimevex.mall.utils.RequestParams;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.c.OkTextParser;

public class SendIdentifyingCodeModel {
    public static SendIdentifyingCodeModel instance;

    public static SendIdentifyingCodeModel getInstance() {
        if (instance == null) {
            instance = new SendIdentifyingCodeModel();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private SendIdentifyingCodeModel() {
    }

    public void laodDatas(PageReporter reporter, final StringResponseListener iHttpResponse, String phone, String relation, String type) {
        // The three strings go into the body through RequestParams.buildCodeBody, not into the
        // URL.
        OkHttpProxy.postString()
                .setHeaders(PageReportHelper.addHeaders(null, reporter))
                .setBody(RequestParams.buildCodeBody(phone, relation, type))
                .setUrl(ApiEndpoints.sendCodeUrl)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String data) {
                        if (iHttpResponse != null) {
                            // A missing listener means the result is dropped silently.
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
     * captcha and captchaId travel together with phone and relation in one body built by
     * buildCaptchaBody.
     */
    public void sendLoginedVerifyCode(PageReporter reporter, final StringResponseListener iHttpResponse, String phone, String captcha, int captchaId, String relation) {
        OkHttpProxy.postString()
                .setHeaders(PageReportHelper.addHeaders(null, reporter))
                .setBody(RequestParams.buildCaptchaBody(phone, captcha, captchaId, relation))
                .setUrl(ApiEndpoints.mobileAuthGetCodeUrl)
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

}
