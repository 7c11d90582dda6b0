/*
 * Creates a Retrofit service proxy from HttpManager's shared instance; null input yields null.
 */
package com.brimevex.mall.http;

public class RetrofitServiceFactory {

  public static <T> T createService(Class<T> service) {
    if (service == null) {
      return null;
    }
    return HttpManager.getInstance().getRetrofit().create(service);
  }
}
