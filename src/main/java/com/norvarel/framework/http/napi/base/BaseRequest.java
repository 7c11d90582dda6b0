/*
 * Holds the parts of an outgoing HTTP request behind the HttpRequest interface: method, URL,
 * headers, parameter list, raw content and an HttpConfig. Subclasses turn these parts into a
 * concrete call. Headers live in a concurrent map that interceptors may add to, and addHeader
 * never replaces a key that is already present.
 */
package com.norvarel.framework.http.napi.base;

import com.norvarel.framework.core.utils.ParamUtils;
import com.norvarel.framework.http.napi.HttpConfig;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.ResponseBody2;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseRequest implements HttpRequest {

    protected Object body;
    /**
     * Left null by this constructor; subclasses assign it when they have a config.
     */
    protected HttpConfig config;
    protected Method method;
    protected String url;
    /**
     * ConcurrentHashMap rejects null keys and values, so a caller's header map with a null entry
     * makes the constructor throw, and so does addHeader with a null value.
     */
    protected Map<String, String> headers = new ConcurrentHashMap<>();
    protected List<ParamUtils.NameValuePair> params;
    protected String content;

    public BaseRequest(Method m, String url, Map<String, String> headers, List<ParamUtils.NameValuePair> params, String content) {
        this.url = url;
        this.method = m;
        // The caller's entries are copied, so later changes to that map don't reach this request;
        // a null map leaves the headers empty.
        if (headers != null) {
            this.headers.putAll(headers);
        }
        this.params = params;
        this.content = content;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Object getTag() {
        return body;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public void addHeader(String key, String value) {
        // The first writer wins. A header set by the caller or by an earlier interceptor is kept,
        // so a request built with its own User-Agent keeps that value.
        if (headers.containsKey(key)) {
            return;
        }

        headers.put(key, value);
    }

    @Override
    public Method getMethod() {
        return method;
    }

    @Override
    public ResponseBody2 getBody() {
        return null;
    }

    @Override
    public HttpConfig getConfig() {
        return config;
    }

    @Override
    public void close() throws IOException {
    }
}
