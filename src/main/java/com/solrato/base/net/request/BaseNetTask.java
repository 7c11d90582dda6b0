package com.solrato.base.net.request;

import com.brimevex.mall.http.HttpManager;

/**
 * One Retrofit service on its own base URL. The service shares the app's HTTP client, converters
 * and call adapters; only the base URL differs.
 */
public abstract class BaseNetTask<S> {

    private S service;

    public abstract String baseUrl();

    public abstract Class<S> serviceClass();

    /** Built on the first call, then reused. */
    public synchronized S getService() {
        if (service == null) {
            service = HttpManager.getInstance().getRetrofit().newBuilder()
                    .baseUrl(baseUrl())
                    .build()
                    .create(serviceClass());
        }
        return service;
    }
}
