package com.norvarel.framework.http.napi;

/**
 * 请求拦截器.
 */
public interface RequestInterceptor {

  /**
   * 拦截请求.
   * @return请求.
   */
  HttpRequest prepare(HttpRequest request);
}
