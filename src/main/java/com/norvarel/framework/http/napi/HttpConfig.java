/*
 * Per-request settings read by the engine: base parameters, timeouts, debug and signing switches,
 * and mock delay and failure values; DefaultHttpConfig is what HttpModule.getConfig creates when
 * no config is set.
 */
package com.norvarel.framework.http.napi;

import com.norvarel.framework.core.utils.ParamUtils;
import com.norvarel.framework.http.napi.util.HttpUtils;

import java.util.List;

public interface HttpConfig {

  List<ParamUtils.NameValuePair> basicParams();

  /**
   * 连接超时.
   */
  int connectTimeout();

  /**
   * 读超时.
   */
  int readTimeout();

  /**
   * 写超时.
   */
  int writeTimeout();

  /**
   * 是否为调试模式.
   */
  boolean debugMode();

  /**
   * 是否需要对参数签名
   */
  boolean needSign();

  int debugMockDelay();

  float debugMockFailed();

  /**
   * Base parameters come from HttpUtils; each timeout is 30000, debug is off, signing is on, mock
   * delay is 5000 and mock failure is 0.5.
   */
  class DefaultHttpConfig implements HttpConfig {

    @Override
    public List<ParamUtils.NameValuePair> basicParams() {
      return HttpUtils.basicParams();
    }

    @Override
    public int connectTimeout() {
      return 30000;
    }

    @Override
    public int readTimeout() {
      return 30000;
    }

    @Override
    public int writeTimeout() {
      return 30000;
    }

    @Override
    public boolean debugMode() {
      return false;
    }

    @Override
    public boolean needSign() {
      return true;
    }

    @Override
    public int debugMockDelay() {
      return 5000;
    }

    @Override
    public float debugMockFailed() {
      return 0.5f;
    }

    /**
     * Not part of HttpConfig, so it is only reachable through a DefaultHttpConfig reference.
     */
    public int retryCount() {
      return 0;
    }
  }
}
