/*
 * Discards the response body: readResponse only closes the response and returns null, which
 * onSuccess forwards to the empty deliverVoid hook.
 */
package com.norvarel.framework.http.napi.handler;

import android.support.annotation.Nullable;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.ResponseHandler;
import com.norvarel.framework.http.napi.util.HttpUtils;

public class VoidResponseHandler implements ResponseHandler {

  @Override
  public Object dispatchResponse(@Nullable HttpRequest request, HttpResponse response) throws Throwable {
    return readResponse(request, response);
  }

  @Override
  public void onSuccess(@Nullable HttpRequest request, int statusCode, Object result) {
    // Casting null to Void always succeeds, and null is the only value readResponse produces.
    deliverVoid(request, statusCode, (Void) result);
  }

  public Void readResponse(@Nullable HttpRequest request, HttpResponse response) throws Throwable {
    // Closed without reading, so only the status code reaches the caller.
    HttpUtils.closeQuietly(response);
    return null;
  }

  @Override
  public void onCancel(@Nullable HttpRequest request) {

  }

  @Override
  public void onFailed(@Nullable HttpRequest request, String msg, Throwable tr) {

  }

  @Override
  public void onUploadProgress(@Nullable HttpRequest request, long total, long current) {

  }

  public void deliverVoid(@Nullable HttpRequest request, int statusCode, Void aVoid) {

  }
}
