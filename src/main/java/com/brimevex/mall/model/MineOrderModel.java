/*
 * Sends the order-list, order-action, refund-action, category and order-detail requests for order
 * screens. Each request is enqueued through OkHttpProxy and tagged with the application context.
 * Every method forwards a transport failure to the callback. On success it parses the body with
 * JsonUtils.parseJson and passes the status code on as received. Seven action methods share
 * onSignEntitySuccess, so they differ only in HTTP verb and endpoint. With a null callback the
 * request still goes out, but its result is dropped. Page-report headers come from the given
 * PageReporter, and the overloads without one pass null.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.order.entity.OrderDataEntity;
import com.brimevex.mall.entity.SignEntity;
import com.brimevex.mall.entity.response.OrderDetailResponse;
import com.brimevex.mall.entity.response.RedOrderEntity;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.utils.AppConstants;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.AppUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.RequestParams;
import com.report.PageReporter;
import com.report.PageReportHelper;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.c.OkTextParser;

import java.util.HashMap;
import java.util.Map;

public class MineOrderModel {
    /**
     * Overwritten by each parsed list reply from loadDatas, and shared by all callers of the
     * singleton.
     */
    private OrderDataEntity orderListEntity;
    /**
     * Created on the first getInstance call. The field is public, so it can also be set directly.
     */
    public static MineOrderModel instance;
    public static MineOrderModel getInstance(){
        if (instance == null){
            instance = new MineOrderModel();
        }
        return instance;
    }

    //获取某状态的订单列表
    public void loadDatas(PageReporter pageReporter, final ResultCallback<OrderDataEntity> iHttpResponse, int order_status, String offset){
        // Builds the query from order_status turned into a string, the caller's offset as given,
        // and a fixed page size of "20". RequestParams.toQueryString appends the query to the
        // order list endpoint.
        Map<String, Object> params = new HashMap<>();
        params.put("order_status", order_status + "");
        params.put("offset", offset);
        params.put("size", "20");
        OkHttpProxy.get()
                .setHeaders(PageReportHelper.addHeaders(null, pageReporter))
                .setUrl(AppConstants.ApiEndpoints.orderSecondaryUrl + RequestParams.toQueryString(params))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String jsonStr) {
                        AppLogger.debug("订单列表：" + jsonStr);
                        if (iHttpResponse != null){
                            // Parsing happens only when a callback exists, so calls without one
                            // leave the stored entity unchanged.
                            orderListEntity = JsonUtils.parseJson(jsonStr, OrderDataEntity.class);
                            // The answer's code is passed through unchecked, so callers must
                            // inspect it or the parsed entity themselves.
                            iHttpResponse.onSuccess(statusCode, orderListEntity);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null){
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

    //确认收货
    public void sign(PageReporter pageReporter, final ResultCallback<SignEntity> iHttpResponse, String orderID){
        // Confirms receipt by posting to the sign endpoint, with the order id formatted into its
        // template and no body set. onSignEntitySuccess parses the reply.
        OkHttpProxy.post()
                .setHeaders(PageReportHelper.addHeaders(null, pageReporter))
                .setUrl(AppUtils.format(AppConstants.ApiEndpoints.orderSignUrl, orderID))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String jsonStr) {
                        onSignEntitySuccess(iHttpResponse, statusCode, jsonStr);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null){
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

    //延长收货
    public void extend(PageReporter pageReporter, final ResultCallback<SignEntity> iHttpResponse, String orderID){
        // Same request shape as sign, sent to the delay-sign endpoint to extend the receipt
        // period.
        OkHttpProxy.post()
                .setHeaders(PageReportHelper.addHeaders(null, pageReporter))
                .setUrl(AppUtils.format(AppConstants.ApiEndpoints.orderDelaySignUrl, orderID))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String jsonStr) {
                        onSignEntitySuccess(iHttpResponse, statusCode, jsonStr);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null){
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

    //取消订单
    public void cancel(PageReporter pageReporter, final ResultCallback<SignEntity> iHttpResponse, String orderID){
        // Cancels the order through the secondary cancel endpoint, using the same shape as sign.
        OkHttpProxy.post()
                .setHeaders(PageReportHelper.addHeaders(null, pageReporter))
                .setUrl(AppUtils.format(AppConstants.ApiEndpoints.orderCancelSecondaryUrl, orderID))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String jsonStr) {
                        onSignEntitySuccess(iHttpResponse, statusCode, jsonStr);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null){
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

    //我要催单
    public void urge(PageReporter pageReporter, final ResultCallback<SignEntity> iHttpResponse, String orderID){
        // Sends the urge request for the order, using the same shape as sign.
        OkHttpProxy.post()
                .setHeaders(PageReportHelper.addHeaders(null, pageReporter))
                .setUrl(AppUtils.format(AppConstants.ApiEndpoints.orderUrgeUrl, orderID))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String jsonStr) {
                        onSignEntitySuccess(iHttpResponse, statusCode, jsonStr);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null){
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

    // 我有疑问
    public void complain(PageReporter pageReporter, final ResultCallback<SignEntity> iHttpResponse, String refund_no){
        // Takes a refund number rather than an order id and formats it into the refund complaint
        // endpoint.
        OkHttpProxy.post()
                .setHeaders(PageReportHelper.addHeaders(null, pageReporter))
                .setUrl(AppUtils.format(AppConstants.ApiEndpoints.refundComplainUrl, refund_no))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String jsonStr) {
                        onSignEntitySuccess(iHttpResponse, statusCode, jsonStr);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null){
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

    // 取消售后
    public void cancelRefund(PageReporter pageReporter, final ResultCallback<SignEntity> iHttpResponse, String refund_no){
        // Revokes the after-sales request named by refund_no, using the same shape as complain.
        OkHttpProxy.post()
                .setHeaders(PageReportHelper.addHeaders(null, pageReporter))
                .setUrl(AppUtils.format(AppConstants.ApiEndpoints.refundRevokeUrl, refund_no))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String jsonStr) {
                        onSignEntitySuccess(iHttpResponse, statusCode, jsonStr);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null){
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

    //删除订单
    public void delete(PageReporter pageReporter, final ResultCallback<SignEntity> iHttpResponse, String orderID){
        // Deletes the order with an HTTP DELETE on the order detail endpoint. The other action
        // methods use POST.
        OkHttpProxy.delete()
                .setHeaders(PageReportHelper.addHeaders(null, pageReporter))
                .setUrl(AppUtils.format(AppConstants.ApiEndpoints.orderDetailUrl, orderID))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()){
                    @Override
                    public void onSuccess(int statusCode, String jsonStr) {
                        onSignEntitySuccess(iHttpResponse, statusCode, jsonStr);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null){
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

    /**
     * Shared success path of the seven action methods. It parses into SignEntity only when a
     * callback exists, then passes the status code with it.
     */
    private void onSignEntitySuccess(ResultCallback<SignEntity> iHttpResponse, int statusCode, String jsonStr){
        if (iHttpResponse != null){
            SignEntity signEntity = JsonUtils.parseJson(jsonStr, SignEntity.class);
            iHttpResponse.onSuccess(statusCode, signEntity);
        }
    }

    /**
     * Fetches the order category entity from the order category endpoint and logs the raw body
     * before parsing.
     */
    public void redButton(PageReporter pageReporter, final ResultCallback<RedOrderEntity> iHttpResponse){
        OkHttpProxy.get()
                .setHeaders(PageReportHelper.addHeaders(null, pageReporter))
                .setUrl(AppConstants.ApiEndpoints.orderCategoryUrl)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String jsonStr) {
                        AppLogger.debug(jsonStr);
                        if (iHttpResponse != null){
                            iHttpResponse.onSuccess(statusCode, JsonUtils.parseJson(jsonStr, RedOrderEntity.class));
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null){
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

    /** Without page headers. */
    public void redButton(ResultCallback<RedOrderEntity> iHttpResponse) {
        redButton(null, iHttpResponse);
    }

    /**
     * Same as redButton, but sent to the refund category endpoint.
     */
    public void redButtonRefund(PageReporter pageReporter, final ResultCallback<RedOrderEntity> iHttpResponse){
        OkHttpProxy.get()
                .setHeaders(PageReportHelper.addHeaders(null, pageReporter))
                .setUrl(AppConstants.ApiEndpoints.refundCategoryUrl)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String jsonStr) {
                        AppLogger.debug(jsonStr);
                        if (iHttpResponse != null){
                            iHttpResponse.onSuccess(statusCode, JsonUtils.parseJson(jsonStr, RedOrderEntity.class));
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null){
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

    /** Without page headers. */
    public void redButtonRefund(ResultCallback<RedOrderEntity> iHttpResponse) {
        redButtonRefund(null, iHttpResponse);
    }

    public void getOrderInfo(PageReporter pageReporter, final ResultCallback<OrderDetailResponse> iHttpResponse,
                             String orderId) {
        // Fetches one order's detail by appending "/" and the id to the order endpoint. For
        // example, id 123 gives orderUrl + "/123". The parsed response goes to the callback
        // unchecked.
        OkHttpProxy.get().setHeaders(PageReportHelper.addHeaders(null, pageReporter))
                .setUrl(AppConstants.ApiEndpoints.orderUrl + "/" + orderId).setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String result) {
                        AppLogger.debug(result);
                        if (iHttpResponse != null) {
                            iHttpResponse.onSuccess(statusCode, JsonUtils.parseJson(result, OrderDetailResponse.class));
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(throwable);
                        }
                    }
                });
    }

}
