/*
 * Request interceptor that adds one fixed User-Agent header to each request it prepares and
 * returns the same object. Because addHeader keeps existing keys, a User-Agent already on the
 * request is left unchanged.
 */
package com.norvarel.framework.http.napi.base;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.RequestInterceptor;

public class UserAgentInterceptor implements RequestInterceptor {
    private final String userAgent;
    
    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }
    
    @Override
    public HttpRequest prepare(HttpRequest req) {
        req.addHeader("User-Agent", userAgent);
        return req;
    }
}
