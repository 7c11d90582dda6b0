package com.brimevex.mall.net;

/**
 * Retrofit services on the shared client; see {@link ServiceCreator}.
 */
public class ApiClient {

    public static <T> T create(Class<T> service) {
        return ServiceCreator.createService(service);
    }
}
