/*
 * Turns a service interface into a Retrofit proxy from the shared client, returning null for a
 * null class; the first call also builds that client.
 */
package com.brimevex.mall.net;

public class ServiceCreator {

    public static <T> T createService(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }

        return RetrofitClient.getInstance().getRetrofit().create(clazz);
    }
}
