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

/**
 * Sends unread-count updates for the logged-in user.
 */
public class UnreadModel {
    public static UnreadModel instance;

    public static UnreadModel getInstance() {
        if (instance == null) {
            instance = new UnreadModel();
        }
        return instance;
    }

    private UnreadModel() {
    }

    /**
     * Does nothing when the user is not logged in, and the listener is never called in that case.
     */
    public void updateUnread(PageReporter reporter, final StringResponseListener iHttpResponse, int type) {
        if (!LoginAndRefreshTokenModel.getInstance().getIsLogin())
            return;

        OkHttpProxy.postString()
                .setHeaders(PageReportHelper.addHeaders(null, reporter))
                .setUrl(ApiEndpoints.usersUnreadSecondaryUrl)
                .setBody(RequestParams.toQueryString(RequestParams.itemTypeParams(type)))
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
