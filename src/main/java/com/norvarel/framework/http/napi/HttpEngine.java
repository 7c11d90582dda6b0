/*
 * Contract for an engine: asynchronous enqueue returning an HttpCall handle, blocking execute, and
 * setters for a host resolver and request interceptors that return the engine so calls can be
 * chained.
 */
package com.norvarel.framework.http.napi;

import com.norvarel.framework.core.utils.ParamUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 1. 支持自定义配置 2. 支持请求拦截器 3. 标准api(回调、取消等)
 */
public interface HttpEngine {

  HttpCall enqueue(
      Method method,
      String url,
      Map<String, String> headers,
      List<ParamUtils.NameValuePair> params,
      HttpConfig config,
      ResponseHandler handler);

  /**
   * Takes an already built request, such as one from a RequestFactory.
   */
  HttpCall enqueue(HttpRequest request, ResponseHandler handler);

  HttpResponse execute(
      Method method,
      String url,
      Map<String, String> headers,
      List<ParamUtils.NameValuePair> params,
      HttpConfig config) throws IOException;

  /**
   * 配置dns
   */
  HttpEngine setHostResolver(HostResolver resolver);

  HttpEngine addInterceptor(RequestInterceptor interceptor);
}
