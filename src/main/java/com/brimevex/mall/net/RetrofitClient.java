/*
 * Builds one shared Retrofit instance on first use and hands it out. Construction runs three steps
 * in a fixed order. First a RetrofitConfig is created. Next an OkHttpClient is derived from
 * OkHttpProxy's client, adding the config's cache and interceptors. Last, Retrofit is built on
 * that client with the config's base URL, its converter factories and an RxJava2 call adapter.
 */
package com.brimevex.mall.net;

import com.solrato.base.util.CollectionUtil;
import com.brimevex.mall.network.config.RetrofitConfig;
import com.socks.okhttp.plus.OkHttpProxy;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {
    private RetrofitConfig config;
    private OkHttpClient okHttpClient;
    private Retrofit.Builder retrofitBuilder;
    private Retrofit retrofit;

    private RetrofitClient() {
        initialize();
    }

    private void initialize() {
        // Order matters: both later steps read config, and initRetrofit uses okHttpClient as its
        // call factory.
        initConfig();
        initOkHttp();
        initRetrofit();
    }

    private void initConfig() {
        config = new RetrofitConfig();
    }

    private void initOkHttp() {
        // newBuilder starts from the proxy client's settings, so what is configured there carries
        // over into the new, separately built client.
        OkHttpClient.Builder builder = OkHttpProxy.getClient().newBuilder();

        if (config.getCache() != null) {
            builder.cache(config.getCache());
        }

        if (!CollectionUtil.isEmpty(config.getInterceptors())) {
            for (Interceptor interceptor : config.getInterceptors()) {
                builder.addInterceptor(interceptor);
            }
        }
        okHttpClient = builder.build();
    }

    private void initRetrofit() {
        retrofitBuilder = new Retrofit.Builder();

        retrofitBuilder.callFactory(okHttpClient)
                .baseUrl(config.getBaseUrl());

        if (!CollectionUtil.isEmpty(config.getConverterFactories())) {
            // Factories are added in list order, and Retrofit uses the first one that accepts a
            // type, so the list order decides which converter parses a body.
            for (Converter.Factory factory : config.getConverterFactories()) {
                retrofitBuilder.addConverterFactory(factory);
            }
        }

        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        retrofit = retrofitBuilder.build();
    }

    public static RetrofitClient getInstance() {
        return SingletonHolder.instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization runs the constructor once.
     */
    private static class SingletonHolder {
        public static RetrofitClient instance = new RetrofitClient();
    }
}
