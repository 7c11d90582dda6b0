/*
 * Builds form-encoded POST requests and sends them asynchronously on the shared OkHttpManager
 * client. setUrl resolves the URL, and the setters store headers and a tag. enqueue then assembles
 * the request, notifies a RequestCallback2 that the request is starting, and queues the call.
 */
package com.socks.okhttp.plus.request;

import android.text.TextUtils;

import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.TimeUtils;
import com.socks.okhttp.plus.OkHttpManager;
import com.socks.okhttp.plus.callback.RequestCallback2;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequestBuilder<T> extends BaseRequestBuilder<T> {

    /**
     * A url starting with "http://" or "https://" is kept as is; anything else, including an empty
     * string, gets baseUrl prepended, e.g. "user/info" becomes baseUrl + "user/info".
     */
    public PostRequestBuilder setUrl(String url) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            this.url = url;
        } else {
            this.url = baseUrl + url;
        }
        return this;
    }

    public PostRequestBuilder setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public PostRequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Call enqueue(Callback callback) {
        // url stays null until setUrl is called, so calling enqueue first throws here.
        if (TextUtils.isEmpty(url))
            throw new IllegalArgumentException("url can not be null !");

        Request.Builder builder = new Request.Builder().url(url);
        if (tag != null)
            builder.tag(tag);

        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null && params.size() > 0)
            addFormParams(formBuilder, params);

        if (headers != null && headers.size() > 0)
            addHeaders(builder, headers);

        // A form body is always attached; with no params it is an empty form.
        builder.post(formBuilder.build());
        Request request = builder.build();

        // Only RequestCallback2 callbacks get a start time and onStart. This happens on the
        // calling thread, before the call is queued.
        if (callback instanceof RequestCallback2) {
            RequestCallback2 callback2 = (RequestCallback2) callback;
            callback2.setStartTime(TimeUtils.getServerTime());
            callback2.onStart();
        }

        Call newCall = OkHttpManager.getClient().newCall(request);
        // The callback runs on OkHttp's own threads, not the caller's.
        newCall.enqueue(callback);
        AppLogger.debug("ahq", "post 请求URL路径为：" + url);
        if (params != null) {
            AppLogger.debug("ahq", "post 请求参数：" + params.toString());
        }
        // The returned Call can be used to cancel the request.
        return newCall;
    }

}
