package com.norvarel.framework.http.napi;

import java.io.Closeable;
import java.util.Map;

/**
 * Closeable: HttpModule closes the request when the handler raises CanceledRuntimeException.
 */
public interface HttpRequest extends Closeable {

  /**
   * get url.
   */
  String getUrl();

  /**
   * set url
   */
  void setUrl(String url);

  /**
   * add header
   */
  void addHeader(String name, String value);

  Object getTag();

  /**
   * get headers.
   */
  Map<String, String> getHeaders();

  /**
   * get method.
   */
  Method getMethod();

  /**
   * get request body.
   */
  ResponseBody2 getBody();

  HttpConfig getConfig();
}
