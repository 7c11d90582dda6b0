/*
 * Collects url, headers, query parameters and a tag in inherited fields, in any order, and turns
 * them into a GET Request only when enqueue or execute is called. enqueue stamps a
 * RequestCallback2 with the server time and calls its onStart before queuing the call on the
 * shared client; execute skips both.
 */
package com.socks.okhttp.plus.request;

import android.text.TextUtils;

import com.socks.okhttp.plus.OkHttpManager;
import com.socks.okhttp.plus.callback.RequestCallback2;
import com.brimevex.mall.utils.TimeUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET request; parameters go into the query. enqueue(callback) runs it in the background,
 * execute() runs it here.
 */
public class GetRequestBuilder<T> extends BaseRequestBuilder<T> {

    public GetRequestBuilder setUrl(String url) {
        // A url with an http or https scheme is kept. Anything else, including an empty url, is
        // appended to baseUrl, so user/info becomes baseUrl + user/info.
        this.url = !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://")) ? url : baseUrl + url;
        return this;
    }

    /**
     * Insertion order is kept, and a later value for the same name replaces the earlier one.
     */
    public GetRequestBuilder setHeaders(String name, String value) {
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        if (name != null && value != null) {
            headers.put(name, value);
        }
        return this;
    }

    public GetRequestBuilder setHeaders(Map<String, String> headers) {
        if (headers != null) {
            if (this.headers == null) {
                this.headers = new LinkedHashMap<>();
            }
            this.headers.putAll(headers);
        }
        return this;
    }

    public GetRequestBuilder setParams(Map<String, ?> params) {
        if (params != null) {
            if (this.params == null) {
                this.params = new LinkedHashMap<>();
            }
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // Values are stored as text via String.valueOf, so 3 becomes "3"; entries with
                    // a null key or value are dropped.
                    this.params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return this;
    }

    public GetRequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    private Request buildRequest() {
        // Checked at build time, so enqueue throws before onStart runs and nothing is sent.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url can not be null !");
        }
        Request.Builder builder = new Request.Builder().url(appendQueryParams(url, params)).get();
        if (tag != null) {
            builder.tag(tag);
        }
        if (headers != null && !headers.isEmpty()) {
            addHeaders(builder, headers);
        }
        return builder.build();
    }

    public Call enqueue(Callback callback) {
        Request request = buildRequest();
        // onStart runs on the calling thread before the call is queued, so it comes before any
        // response callback.
        if (callback instanceof RequestCallback2) {
            RequestCallback2 callback2 = (RequestCallback2) callback;
            callback2.setStartTime(TimeUtils.getServerTime());
            callback2.onStart();
        }
        Call call = OkHttpManager.getClient().newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Runs the request on this thread; the caller closes the response.
     */
    public Response execute() throws IOException {
        return OkHttpManager.getClient().newCall(buildRequest()).execute();
    }
}
