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
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A request with a text body (POST unless another method is set). A body starting with "{" or
 * "[" goes as JSON, any other as a form-encoded string; a parameter map goes as a JSON object.
 * enqueue(callback) runs it in the background, execute() runs it here.
 */
public class RequestBuilder2<T> extends BaseRequestBuilder<T> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    private String method = "POST";
    private String body = "";

    public RequestBuilder2 method(String method) {
        this.method = TextUtils.isEmpty(method) ? "POST" : method.toUpperCase();
        return this;
    }

    /**
     * A url with a scheme is kept; any other is taken relative to the API host.
     */
    public RequestBuilder2 setUrl(String url) {
        this.url = !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://")) ? url : baseUrl + url;
        return this;
    }

    public RequestBuilder2 setHeaders(Map<String, String> headers) {
        if (headers != null) {
            if (this.headers == null) {
                this.headers = new LinkedHashMap<>();
            }
            this.headers.putAll(headers);
        }
        return this;
    }

    public RequestBuilder2 setHeaders(String name, String value) {
        if (this.headers == null) {
            this.headers = new LinkedHashMap<>();
        }
        if (name != null && value != null) {
            this.headers.put(name, value);
        }
        return this;
    }

    public RequestBuilder2 setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestBuilder2 setBody(String body) {
        this.body = body == null ? "" : body;
        return this;
    }

    public RequestBuilder2 setBody(Map<String, ?> params) {
        this.body = params == null ? "" : new org.json.JSONObject(params).toString();
        return this;
    }

    private Request buildRequest() {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url can not be null !");
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (tag != null) {
            builder.tag(tag);
        }
        if (headers != null && !headers.isEmpty()) {
            addHeaders(builder, headers);
        }
        String trimmed = body.trim();
        MediaType type = trimmed.startsWith("{") || trimmed.startsWith("[") ? JSON : FORM;
        builder.method(method, RequestBody.create(type, body));
        return builder.build();
    }

    /**
     * Runs the request in the background; the callback gets the outcome.
     */
    public Call enqueue(Callback callback) {
        Request request = buildRequest();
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
