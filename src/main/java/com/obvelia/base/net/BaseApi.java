/*
 * The constructor builds a RetrofitClient from the subclass's base URL and service class and keeps
 * its service; both abstract methods run before any subclass field is initialised, so they must
 * not read subclass state.
 */
package com.obvelia.base.net;

public abstract class BaseApi<T> {
    private RetrofitClient<T> client;
    private T service;

    public BaseApi() {
        client = new RetrofitClient<>(baseUrl(), serviceClass());
        service = client.getService();
    }

    public abstract String baseUrl();

    public abstract Class<T> serviceClass();

    public T getService() {
        return service;
    }

    public RetrofitClient<T> getClient() {
        return client;
    }
}
