/*
 * Builds one shared Retrofit instance on the first getInstance call. It combines an ApiConfig, an
 * OkHttp client derived from OkHttpManager's client, and an RxJava2 call adapter. initConfig,
 * initClient and initRetrofit must run in that order, because each reads the field set by the step
 * before it.
 */
package com.brimevex.mall.http;

import com.solrato.base.dns.HttpDnsManager;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.http.config.ApiConfig;
import com.socks.okhttp.plus.OkHttpManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpManager {

  private ApiConfig config;
  private Retrofit.Builder retrofitBuilder;
  private Retrofit retrofit;
  private OkHttpClient okHttpClient;

  private HttpManager() {
    initAll();
  }

  private void initAll() {
    initConfig();
    initClient();
    initRetrofit();
  }

  private void initConfig() {
    config = new ApiConfig();
  }

  private void initClient() {
    // newBuilder starts from the shared client's settings, so the additions below do not change
    // the client OkHttpManager returns. A cache is set only when the config supplies one, and
    // interceptors are added in list order.
    OkHttpClient.Builder builder = OkHttpManager.getClient().newBuilder();

    if (config.getCache() != null) {
      builder.cache(config.getCache());
    }

    if (!CollectionUtils.isEmpty(config.getInterceptors())) {
      for (Interceptor interceptor : config.getInterceptors()) {
        builder.addInterceptor(interceptor);
      }
    }

    builder.dns(HttpDnsManager.getInstance().initialize());
    okHttpClient = builder.build();
  }

  private void initRetrofit() {
    retrofitBuilder = new Retrofit.Builder();
    // The base URL is read only once, here, so a later change in what the config returns does not
    // reach the built Retrofit.
    retrofitBuilder.callFactory(okHttpClient)
        .baseUrl(config.getBaseUrl());

    if (!CollectionUtils.isEmpty(config.getConverterFactories())) {
      for (Converter.Factory converterFactory : config.getConverterFactories()) {
        retrofitBuilder.addConverterFactory(converterFactory);
      }
    }
    retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    retrofit = retrofitBuilder.build();
  }

  public static HttpManager getInstance() {
    return HttpManager.InstanceHolder.instance;
  }

  /**
   * The JVM initialises this holder on the first getInstance call, so the manager is created
   * lazily and only once, even across threads.
   */
  private static class InstanceHolder {
    public static HttpManager instance = new HttpManager();
  }

  public Retrofit getRetrofit() {
    return retrofit;
  }


}
