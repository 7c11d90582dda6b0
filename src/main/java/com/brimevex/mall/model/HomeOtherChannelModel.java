/*
 * Fetches one page of a home-screen channel's content with a GET request and hands the raw
 * response text to a callback. The URL is the channel endpoint followed by the channel id and a
 * query string built from page, sort and size. The handler forwards failure or success without
 * parsing. Callers reach the class only through the lazily created shared instance.
 */
package com.brimevex.mall.model;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.callback.ResponseCallback;
import com.brimevex.mall.util.StoragePaths;
import com.brimevex.mall.util.UrlParamEncoder;
import com.net.http.client.HttpClient;
import com.net.http.client.callback.HttpCallback;
import com.net.http.client.parser.StringParser;

/**
 *
 * 首页其他频道
 */
public class HomeOtherChannelModel {

    public static HomeOtherChannelModel instance = null;

    private HomeOtherChannelModel() {
    }

    public static HomeOtherChannelModel getInstance() {
        if (instance == null) {
            instance = new HomeOtherChannelModel();
        }
        return instance;
    }

    /**
     * 加载其他频道数据
     *
     * @param responseCallback Response
     */
    public void laodOtherChanneltDatas(final ResponseCallback responseCallback, String channelId, int page, String sort, int size) {
        // The id is joined on with no separator or escaping, so it must already be in URL-ready
        // form. For channelId "12", the URL is the endpoint text, then 12, then "?" and the
        // encoded paging query.
        HttpClient.get()
                .url(StoragePaths.Api.HOME_CHANNEL + channelId + "?" + UrlParamEncoder.pageQuery(page, sort, size))
                .context(MainApp.getContext())
                .execute(new HttpCallback<String>(new StringParser()) {
                    @Override
                    public void onFailure(Throwable t) {
                        if (responseCallback != null) {
                            responseCallback.onFailure(t);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String body) {
                        if (responseCallback != null) {
                            responseCallback.onSuccess(code, body);
                        }
                    }
                });
    }
}
