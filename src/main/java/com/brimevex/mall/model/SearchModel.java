/*
 * Fetches search data from three GET endpoints: full search results, keyword suggestions and the
 * hot search list. Each method builds its URL, sends the request asynchronously and passes the raw
 * response text, or the failure, to the listener. Nothing is parsed or cached here. The shared
 * instance is made on the first getInstance call, and the constructor is private.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.SearchParameters;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.utils.AppConstants.ApiEndpoints;
import com.brimevex.mall.utils.RequestParams;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.c.OkTextParser;

public class SearchModel {
    public static SearchModel instance;

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static SearchModel getInstance() {
        if (instance == null) {
            instance = new SearchModel();
        }
        return instance;
    }

    private SearchModel() {
    }


    public void laodSearchDatas(final StringResponseListener iHttpResponse, SearchParameters searchParameters) {
        // All search options reach the server as query parameters built by
        // RequestParams.searchParams; the request has no body.
        String url = ApiEndpoints.searchUrl +
                RequestParams.toQueryString(RequestParams.searchParams(searchParameters));
        OkHttpProxy.get()
                .setUrl(url)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String data) {
                        if (iHttpResponse != null) {
                            // With a null listener the response is discarded.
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
     * 加载搜索联想列表数据
     */
    public void laodHindDatas(final StringResponseListener iHttpResponse, String keyword) {
        // Only the keyword is sent. Each call starts an independent request and nothing here
        // cancels earlier ones, so replies may arrive out of order.
        String url = ApiEndpoints.searchHintUrl +
                RequestParams.toQueryString(RequestParams.searchKeywordParams(keyword));
        OkHttpProxy.get()
                .setUrl(url)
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

    /**
     * 加载热搜列表数据
     */
    public void laodhotDatas(final StringResponseListener iHttpResponse) {
        // The hot list takes no parameters, so the fixed endpoint URL is used as it is.
        OkHttpProxy.get()
                .setUrl(ApiEndpoints.searchHotUrl)
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String response) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onSuccess(code, response);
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
