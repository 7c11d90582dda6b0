/*
 * Starts ad-hoc requests: each call returns a new RequestBuilder for its HTTP method, so no
 * builder is shared between two requests.
 */
package com.github.galnobex.libs.basic.net;

import com.github.galnobex.libs.basic.net.base.ERequestType;
import com.github.galnobex.libs.basic.net.dto.RequestBuilder;

/**
 * Ad-hoc requests by HTTP method; getInstance, instance and get all start a GET.
 */
public final class NetRequest {
    private NetRequest() {
    }

    public static RequestBuilder getInstance() {
        return new RequestBuilder(ERequestType.GET);
    }

    public static RequestBuilder instance() {
        return new RequestBuilder(ERequestType.GET);
    }

    public static RequestBuilder get() {
        return new RequestBuilder(ERequestType.GET);
    }

    /**
     * POST, PUT and DELETE send the parameters as a JSON body, while GET sends them as the query.
     */
    public static RequestBuilder post() {
        return new RequestBuilder(ERequestType.POST);
    }

    public static RequestBuilder put() {
        return new RequestBuilder(ERequestType.PUT);
    }

    public static RequestBuilder delete() {
        return new RequestBuilder(ERequestType.DELETE);
    }

    /**
     * Goes through NetApi with no host, so the service uses the app's API host and the Retrofit
     * cached for it.
     */
    public static <S> S create(Class<S> serviceCls) {
        return NetApi.get(serviceCls);
    }
}
