package com.github.galnobex.libs.basic.net;

import com.github.galnobex.libs.basic.net.base.ERequestType;
import com.github.galnobex.libs.basic.net.dto.RequestBuilder;

/**
 * Entry to the library's requests: typed Retrofit services (get, createService) and ad-hoc
 * requests built from a path and parameters (createRequest for GET, createParams for a POST
 * with a JSON body).
 */
public final class NetApi {
    private NetApi() {
    }

    public static <S> S get(Class<S> serviceCls) {
        return ServiceFactory.getInstance().create(serviceCls);
    }

    public static <S> S get(String host, Class<S> serviceCls) {
        return ServiceFactory.getInstance().create(host, serviceCls);
    }

    public static <S> S createService(Class<S> serviceCls) {
        return get(serviceCls);
    }

    public static RequestBuilder createRequest() {
        return new RequestBuilder(ERequestType.GET);
    }

    public static RequestBuilder createParams() {
        return new RequestBuilder(ERequestType.POST);
    }
}
