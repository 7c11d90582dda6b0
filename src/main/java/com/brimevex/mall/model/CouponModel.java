/*
 * Sends coupon requests through OkHttpProxy with page-report headers and passes the raw text
 * response to the caller. It handles three requests: a GET for the coupon list, and two POSTs that
 * build the same receive body but go to different endpoints. The single instance keeps no request
 * state.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.CouponParameters;
import com.brimevex.mall.entity.CouponReciveParameters;
import com.brimevex.mall.entity.response.BaseResponse;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.utils.AppConstants;
import com.brimevex.mall.utils.RequestParams;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.c.OkTextParser;

public class CouponModel extends BaseResponse {
    public static CouponModel instance;
    /**
     * Created on the first call and reused afterwards.
     */
    public static CouponModel getInstance(){
        if(instance==null){
            instance=new CouponModel();
        }
        return instance;
    }



    private CouponModel(){
    }

    /**
     * 优惠券列表
     */
    public void loadData(PageReporter reporter, final StringResponseListener listener, CouponParameters couponParameters) {
        // RequestParams turns the coupon parameters into the query string appended to the list
        // URL.
        OkHttpProxy.get().setHeaders(PageReportHelper.addHeaders(null, reporter)).setUrl(AppConstants.ApiEndpoints.userCouponUrl+RequestParams.toQueryString(RequestParams.couponListParams(couponParameters))).setTag(MainApp.getContext()).enqueue(new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int i, String s) {
                // When listener is null the callback is skipped, so the request still runs without
                // notifying anyone.
                if (listener != null)
                    listener.onSuccess(i,s);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (listener != null)
                    listener.onFailure(throwable);
            }
        });
    }


    /**
     * 优惠券列表领取
     */
    public void loadCouponReciverData(PageReporter reporter, final StringResponseListener listener, CouponReciveParameters couponReciveParameters) {
        // Posts the receive body to the same endpoint the list request reads from.
        OkHttpProxy.postString().setHeaders(PageReportHelper.addHeaders(null, reporter)).setUrl(AppConstants.ApiEndpoints.userCouponUrl).setBody(RequestParams.couponReceiveBody(couponReciveParameters)).setTag(MainApp.getContext()).enqueue(new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int i, String s) {
                if (listener != null)
                    listener.onSuccess(i,s);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (listener != null)
                    listener.onFailure(throwable);
            }
        });
    }


    /**
     *商城领取优惠券
     */
    public void loadMallCouponReciverData(PageReporter reporter, final StringResponseListener listener, CouponReciveParameters couponReciveParameters) {
        // Uses the same body builder as loadCouponReciverData but sends it to the secondary coupon
        // endpoint.
        OkHttpProxy.postString().setHeaders(PageReportHelper.addHeaders(null, reporter)).setUrl(AppConstants.ApiEndpoints.userCouponSecondaryUrl).setBody(RequestParams.couponReceiveBody(couponReciveParameters)).setTag(MainApp.getContext()).enqueue(new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int i, String s) {
                if (listener != null)
                    listener.onSuccess(i,s);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (listener != null)
                    listener.onFailure(throwable);
            }
        });
    }


}
