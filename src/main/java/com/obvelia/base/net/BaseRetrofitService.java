/*
 * Builds one RetrofitClient and its service proxy in the constructor from baseUrl and
 * serviceClass. Those abstract methods therefore run before subclass field initializers.
 */
package com.obvelia.base.net;

/**
 * @Describe: 用来管理service对象
 */
public abstract class BaseRetrofitService<T> {
    private T service;
    private RetrofitClient<T> client;

    public BaseRetrofitService() {
        client = new RetrofitClient<>(baseUrl(), serviceClass());
        service = client.getService();
    }

    public T getService() {
        return service;
    }

    public RetrofitClient<T> getClient() {
        return client;
    }

    public abstract String baseUrl();

    public abstract Class<T> serviceClass();
}
