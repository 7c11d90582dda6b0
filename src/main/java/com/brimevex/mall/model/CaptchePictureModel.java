/*
 * Fetches the captcha picture data and keeps a captcha entity for other code to share. loadDatas
 * issues a GET with page-report headers and hands the raw body straight to the listener without
 * parsing it. The stored entity only changes through the setter, so whoever parses the reply has
 * to store it there.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.CaptchePictureEntity;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.utils.AppConstants.ApiEndpoints;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.c.OkTextParser;

/**
 * 验证码 获取
 */
public class CaptchePictureModel {

    /**
     * Public, and assigned lazily in getInstance; the private constructor keeps other classes from
     * creating more instances.
     */
    public static CaptchePictureModel instance;
    /**
     * Stays null until setCaptchePictureEntity is called; nothing in this class fills it.
     */
    private CaptchePictureEntity mCaptchePictureEntity;

    public static CaptchePictureModel getInstance() {
        if (instance == null) {
            instance = new CaptchePictureModel();
        }
        return instance;
    }

    private CaptchePictureModel() {
    }


    public void loadDatas(PageReporter reporter, final StringResponseListener iHttpResponse) {
        OkHttpProxy.get().setHeaders(PageReportHelper.addHeaders(null, reporter)).setUrl(ApiEndpoints.captchaPictureUrl).setTag(MainApp.getContext()).enqueue(new OkCallback<String>(new OkTextParser()) {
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


    public CaptchePictureEntity getCaptchePictureEntity() {
        return mCaptchePictureEntity;
    }

    public void setCaptchePictureEntity(CaptchePictureEntity captchePictureEntity) {
        mCaptchePictureEntity = captchePictureEntity;
    }
}
