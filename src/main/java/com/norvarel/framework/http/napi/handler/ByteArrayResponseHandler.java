/*
 * Buffers a whole response body into a byte array and passes it from onSuccess to the overridable
 * deliverBytes hook; the cancel, failure and upload callbacks do nothing. readBytes is static so
 * other handlers can reuse it.
 */
package com.norvarel.framework.http.napi.handler;

import android.support.annotation.Nullable;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.ResponseBody2;
import com.norvarel.framework.http.napi.ResponseHandler;
import com.norvarel.framework.http.napi.util.HttpUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.internal.Util;

public class ByteArrayResponseHandler implements ResponseHandler<byte[]> {

  @Override
  public byte[] dispatchResponse(@Nullable HttpRequest request, HttpResponse response) throws Throwable {
    return readResponse(request, response);
  }

  @Override
  public void onSuccess(@Nullable HttpRequest request, int statusCode, byte[] bytes) {
    deliverBytes(request, statusCode, bytes);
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

  public static byte[] readBytes(HttpResponse response) throws Throwable {

    // A null response yields null rather than an error.
    if (response == null) {
      Util.closeQuietly((Closeable) null);
      Util.closeQuietly((Closeable) null);
      Util.closeQuietly(response);
      return null;
    }

    ResponseBody2 responseBody = null;
    InputStream inputStream = null;

    try {

      responseBody = response.getBody();

      // A missing body also yields null; the finally block still closes the response.
      if (responseBody == null) {
        return null;
      }

      long contentLength = responseBody.getContentLength();
      // A single Java array cannot exceed Integer.MAX_VALUE entries, so larger declared lengths
      // fail up front.
      if (contentLength > Integer.MAX_VALUE) {
        throw new IOException("Cannot buffer entire body for content length: " + contentLength);
      }

      inputStream = responseBody.openStream();
      byte[] bytes = HttpUtils.readFully(inputStream);
      // A length of -1 means unknown and skips the check; a declared 100 with 80 bytes read
      // throws.
      if (contentLength != -1 && contentLength != bytes.length) {
        throw new IOException("Content-Length and stream length disagree");
      }
      return bytes;
    } catch (IOException e) {
      e.printStackTrace();
      // Rethrown after printing, so HttpModule turns it into onFailed.
      throw e;
    } finally {
      // Runs on every exit, including the early null return, closing the stream, body and
      // response.
      Util.closeQuietly(inputStream);
      Util.closeQuietly(responseBody);
      Util.closeQuietly(response);
    }
  }

  public byte[] readResponse(@Nullable HttpRequest request, HttpResponse response) throws Throwable {
    return readBytes(response);
  }

  public void deliverBytes(@Nullable HttpRequest request, int statusCode, byte[] bytes) {

  }
}
