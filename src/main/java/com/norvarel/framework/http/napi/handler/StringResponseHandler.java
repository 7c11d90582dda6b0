/*
 * Abstract handler that decodes the whole body into a String, leaving onSuccess, onCancel and
 * onFailed to subclasses.
 */
package com.norvarel.framework.http.napi.handler;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.ResponseHandler;

import java.nio.charset.Charset;

import okhttp3.MediaType;

public abstract class StringResponseHandler implements ResponseHandler {

  @Override
  public Object dispatchResponse(@Nullable HttpRequest request, HttpResponse response) throws Throwable {
    return readResponse(request, response);
  }

  public static String readString(HttpResponse response) throws Throwable {
    byte[] bytes = ByteArrayResponseHandler.readBytes(response);
    // A null response, a missing body or zero bytes all yield an empty string, so response is
    // never dereferenced when null.
    if (bytes == null || bytes.length <= 0) {
      return "";
    }
    // Only the content type is taken here; the bytes were already read.
    if (response.getBody() == null) {
      return new String(bytes, Charset.forName("UTF-8"));
    }
    String contentType = response.getBody().getContentType();
    if (TextUtils.isEmpty(contentType)) {
      return new String(bytes, Charset.forName("UTF-8"));
    }
    // "text/plain; charset=GBK" decodes as GBK, while "application/json" without a charset falls
    // back to UTF-8.
    MediaType mediaType = MediaType.parse(contentType);
    if (mediaType == null || mediaType.charset() == null) {
      return new String(bytes, Charset.forName("UTF-8"));
    }
    return new String(bytes, mediaType.charset().name());
  }

  public String readResponse(@Nullable HttpRequest request, HttpResponse response) throws Throwable {
    return readString(response);
  }

  @Override
  public void onUploadProgress(@Nullable HttpRequest request, long total, long current) {

  }
}
