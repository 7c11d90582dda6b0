/*
 * Sends a PUT to a goods item's share-parameters endpoint and passes the raw reply text to the
 * listener. page and review_text go in the query string, the caller's map becomes the request
 * body, and page-report headers come from the reporter.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.utils.AppConstants.ApiEndpoints;
import com.brimevex.mall.utils.AppUtils;
import com.brimevex.mall.utils.RequestParams;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.c.OkTextParser;

import java.util.HashMap;
import java.util.Map;

public class ShareParmasModel {
    private static ShareParmasModel shareParmasModel;

    public static ShareParmasModel getInstance() {
        if (shareParmasModel == null) {
            shareParmasModel = new ShareParmasModel();
        }
        return shareParmasModel;
    }

    public void loadShareParamsData(PageReporter reporter, final StringResponseListener iHttpResponse, String goodsId, String page, String review_text, HashMap<String, Object> map) {
        HashMap<String, String> params = new HashMap<>();
        // Both values are converted by string concatenation, so a null page or review_text is sent
        // as the text "null" rather than being left out.
        params.put("page", "" + page);
        params.put("review_text", "" + review_text);
        // goodsId is placed into the endpoint pattern by AppUtils.format before the query is
        // appended.
        String url = AppUtils.format(ApiEndpoints.goodsShareParamsUrl, goodsId) +
                RequestParams.toQueryString(params);
        // The raw cast lets a String-to-Object map pass to setBody.
        OkHttpProxy.put()
                .setHeaders(PageReportHelper.addHeaders(null, reporter))
                .setUrl(url)
                .setTag(MainApp.getContext())
                .setBody((Map) map)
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
