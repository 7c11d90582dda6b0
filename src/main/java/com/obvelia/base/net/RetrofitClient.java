/*
 * Builds a Retrofit instance over the OkHttpClient from OkHttpProxy, with Gson conversion and the
 * RxJava2 call adapter, so service methods can return Observables. The service proxy is created
 * once, in the constructor.
 */
package com.obvelia.base.net;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.socks.okhttp.plus.OkHttpProxy;

public class RetrofitClient<T> {
    private Retrofit retrofit;
    private OkHttpClient httpClient;
    private T service;

    public RetrofitClient(String baseUrl, Class<T> serviceClass) {
        httpClient = OkHttpProxy.getClient();
        // Retrofit's builder rejects a base URL whose path does not end in '/', so that error
        // surfaces while the client is constructed.
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        service = retrofit.create(serviceClass);
    }

    public T getService() {
        return service;
    }

}
