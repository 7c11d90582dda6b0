/*
 * Requests the open group orders of one goods item as raw text and passes the status and body, or
 * the failure, to a caller's listener. One shared instance serves all callers. It also holds a
 * GroupOrdersEntity that callers store and read themselves, since no request here fills it.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.GroupOrdersEntity;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.utils.AppConstants.ApiEndpoints;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.OkHttpProxy;

import java.util.HashMap;
import java.util.Map;

public class GroupOrdersModel {
    public static GroupOrdersModel instance;
    private GroupOrdersEntity groupOrdersEntity;
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static GroupOrdersModel getInstance(){
        if (instance == null){
            instance = new GroupOrdersModel();
        }
        return instance;
    }
    private GroupOrdersModel() {
    }

    public void loadData(final PageReporter reporter, final StringResponseListener iHttpResponse, String gid, HashMap<String, Object> params) {
        // The URL is the goods endpoint, then the id, then the suffix, so gid 42 gives goodsUrl +
        // "42/group_orders"; headers come from the reporter, and the request is tagged with the
        // application context.
        OkHttpProxy.get().setHeaders(PageReportHelper.addHeaders(null, reporter))
                .setUrl(ApiEndpoints.goodsUrl + gid + "/group_orders")
                .setParams((Map) params)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new com.socks.okhttp.plus.c.OkTextParser()) {
                    @Override
                    public void onSuccess(int statusCode, String date) {
                        // A null listener is allowed; the response is then simply dropped.
                        if (iHttpResponse != null) iHttpResponse.onSuccess(statusCode, date);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (iHttpResponse != null) iHttpResponse.onFailure(throwable);
                    }
                });
    }

    /** The goods' open group orders, without page headers or extra parameters. */
    public void laodDatas(StringResponseListener iHttpResponse, String gid) {
        loadData(null, iHttpResponse, gid, null);
    }

    public GroupOrdersEntity getGroupOrdersEntity() {
        return groupOrdersEntity;
    }

    public void setGroupOrdersEntity(GroupOrdersEntity groupOrdersEntity) {
        this.groupOrdersEntity = groupOrdersEntity;
    }
}
