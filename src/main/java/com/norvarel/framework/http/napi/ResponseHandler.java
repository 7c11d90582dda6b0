/*
 * Typed callbacks for one request: dispatchResponse turns the response into T, then HttpModule
 * calls onSuccess with it, or onCancel or onFailed.
 */
package com.norvarel.framework.http.napi;

import android.support.annotation.Nullable;

public interface ResponseHandler<T> {

  T dispatchResponse(@Nullable HttpRequest request, HttpResponse response) throws Throwable;

  void onSuccess(@Nullable HttpRequest request, int statusCode, T result);

  void onCancel(@Nullable HttpRequest request);

  public void onFailed(@Nullable HttpRequest request, String msg, Throwable tr);

  public void onUploadProgress(@Nullable HttpRequest request, long total, long current);

  /**
   * 空标记
   */
  interface Marker {}

}
