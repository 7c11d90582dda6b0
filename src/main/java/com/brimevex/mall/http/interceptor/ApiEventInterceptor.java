/*
 * Watches each API call for reporting. It reads page metadata from three private headers, strips
 * them before the request goes out, and reports failures and timings through ReportDataUtils and
 * debug logs. Bodies of successful HTTP responses are peeked, not consumed, to read the
 * BaseResponse code and server time. A code of 401000 asks the token model to refresh. The
 * response is returned unchanged, and exceptions from the chain are rethrown after being reported.
 */
package com.brimevex.mall.http.interceptor;

import android.text.TextUtils;

import com.github.galnobex.libs.basic.debug.DebugCommon;
import com.solrato.base.response.BaseResponse;
import com.solrato.base.utils.NetworkUtils2;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.ReportDataUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class ApiEventInterceptor implements Interceptor {

  private final Charset charset = Charset.forName("UTF-8");


  @Override
  public Response intercept(Chain chain) throws IOException {

    Request request = chain.request();
    String pageId = request.header("page_id");
    String pageName = request.header("page_name");
    String keyParam = request.header("key_param");
    String path = request.url().encodedPath();
    String method = request.method();
    String logMessage = String.format("path:%s,method:%s,pn:%s pi:%s kp:%s ",path,method,pageName,pageId,keyParam);
    AppLogger.debug("ApiEventInterceptor", "intercept:[" + logMessage + "]");
    // When offline, the call fails here without reaching the chain, and the report passes null for
    // page name and page id.
    if (!NetworkUtils2.isNetworkAvailable()) {
      ReportDataUtils.reportApiError((String) null, (String) null, path, method, "-1", null, "无网络");
      AppLogger.warn("ApiEventInterceptor", "network error:[" + logMessage + "]");
      throw new IOException("无网络连接");
    }
    Response response;
    try {
      // A builder is created only when at least one of the three headers is non-empty. A request
      // without any of them is passed on as the same object.
      Request.Builder builder = null;
      if (!TextUtils.isEmpty(pageId)) {
        builder = request.newBuilder();
        builder.removeHeader("page_id");
      }

      if (!TextUtils.isEmpty(pageName)) {
        if (builder == null) {
          builder = request.newBuilder();
        }
        builder.removeHeader("page_name");
      }

      if (!TextUtils.isEmpty(keyParam)) {
        if (builder == null) {
          builder = request.newBuilder();
        }
        builder.removeHeader("key_param");
      }
      if (builder != null) {
        response = chain.proceed(builder.build());
      } else {
        response = chain.proceed(request);
      }
    } catch (Exception e) {
      logError(path, e.getMessage());
      ReportDataUtils.reportApiError(pageName,pageId, path, method, "-1", null, e.getMessage());
      AppLogger.warn("ApiEventInterceptor", "inter try catch:[" + logMessage + "],[" + e.getMessage() + "]");
      throw e;
    }

    // Duration is the gap in milliseconds between the recorded send and receive times; for
    // example, sent at 1000 and received at 1350 gives 350ms.
    long duration = response.receivedResponseAtMillis() - response.sentRequestAtMillis();

    String reqId = response.header("X-Reqid");
    if (response.isSuccessful()) {
      ResponseBody responseBody = response.body();
      BufferedSource source = responseBody.source();
      // Requesting Long.MAX_VALUE buffers the whole body. Reading from a clone leaves the original
      // buffer intact for the converter that reads the body later.
      source.request(Long.MAX_VALUE);
      Buffer buffer = source.buffer();

      Charset charset = this.charset;
      MediaType contentType = responseBody.contentType();
      if (contentType != null) {
        try {
          // When the content type names no charset, the UTF-8 default passed in is returned. An
          // unsupported charset name is caught, and UTF-8 is kept.
          charset = contentType.charset(this.charset);
        } catch (UnsupportedCharsetException e) {
          e.printStackTrace();
        }
      }

      String responseBodyString = buffer.clone().readString(charset);
      if (!TextUtils.isEmpty(responseBodyString)) {
        try {
          BaseResponse baseResponse = JsonUtils.parseJsonSafely(responseBodyString, BaseResponse.class);
          // The value stays -1 when the body does not parse as BaseResponse. Such a response takes
          // the error branch, but nothing is reported there because baseResponse is null.
          int code = -1;
          if (baseResponse != null) {
            code = baseResponse.getCode();
            updateServerTime(baseResponse.getTime());
          }
          logResponse(path, response.code(), code, reqId, duration);
          if (code == 401000) {
            LoginAndRefreshTokenModel.getInstance().updateToken(true);
          }
          AppLogger.debug("ApiEventInterceptor", "response 响应:[" + logMessage + "],[" + response.code() + "," +
              response.request().url().toString() + "," + reqId + "]");

          if (code == 0 || code == 401000) {
            // This time runs from the network send until now, so unlike duration it includes the
            // time spent buffering and parsing the body here. Math.abs keeps it non-negative.
            long startTime = response.networkResponse().sentRequestAtMillis();
            ReportDataUtils.reportApiTime(pageName,pageId, path, method, Long.toString(Math.abs(System.currentTimeMillis() - startTime)));
          } else {
            if (baseResponse != null) {
              ReportDataUtils.reportApiError(pageName,pageId, path, method, code + "", reqId, baseResponse.getMessage());
            }
          }
        } catch (Exception e) {
          AppLogger.debug("ApiEventInterceptor", "response 异常:[" + logMessage + "],[" + response.request().url().toString() + "],["+e.getMessage()+"]");
          e.printStackTrace();
        }
      }
    } else {
      // Non-2xx HTTP statuses are reported with code -1 and the HTTP reason message, and their
      // body is left unread.
      ReportDataUtils.reportApiError(pageName,pageId, path, method, "-1", reqId, response == null ? null : response.message());
      logResponse(path, response.code(), -1, reqId, duration);
      AppLogger.warn("ApiEventInterceptor", "接口状态不正确[" + logMessage + "],[" + response.request().url().toString() + "]");
    }

    return response;
  }


  private void logResponse(String path, int statusCode, int code, String reqId, long duration) {
    String message = path + ' ' + statusCode + " code:" + code + " reqid:" + reqId + " duration:" + duration + "ms";
    DebugCommon.getInstance4().logApi(message);
  }

  private void logError(String path, String errorMessage) {
    String message = path + ' ' + "code:-1 reqid:null error:" + errorMessage;
    DebugCommon.getInstance4().logApi(message);
  }

  private void updateServerTime(long svrTime) {
    // A zero time counts as absent and leaves the stored server time unchanged.
    if (svrTime == 0) {
      return;
    }
    CommonModel.getInstance().setSvrTime(svrTime);
  }
}
