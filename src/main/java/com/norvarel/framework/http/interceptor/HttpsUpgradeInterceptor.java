/*
 * Upgrades plain-http requests to https when their host is in a shared host list, serving both as
 * an OkHttp Interceptor and as a napi RequestInterceptor. One lazily created instance is shared,
 * and both paths read the same synchronized list, so an empty list leaves every request untouched.
 */
package com.norvarel.framework.http.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.RequestInterceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpsUpgradeInterceptor implements RequestInterceptor, Interceptor {

  /**
   * volatile so the double-checked locking in getInstance never hands out a half-built instance.
   */
  private static volatile HttpsUpgradeInterceptor instance = null;

  private List<String> hosts = Collections.synchronizedList(new ArrayList<String>());

  public static HttpsUpgradeInterceptor getInstance() {
    if (instance == null) {
      synchronized (HttpsUpgradeInterceptor.class) {
        if (instance == null) {
          instance = new HttpsUpgradeInterceptor();
        }
      }
    }
    return instance;
  }

  private HttpsUpgradeInterceptor() {
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    if (!request.isHttps() && hosts != null && !hosts.isEmpty()) {
      request = rewriteToHttps(request);
    }
    return chain.proceed(request);
  }

  private Request rewriteToHttps(Request request) {
    String host = request.url().host();
    // Matches the exact host string; only the scheme changes, while the path and query stay as
    // they are.
    return hosts.contains(host) ? request.newBuilder().url(request.url().newBuilder().scheme("https").build()).build() : request;
  }


  @Override
  public HttpRequest prepare(HttpRequest request) {
    if (hosts == null || hosts.isEmpty()) {
      return request;
    }
    String urlStr = request.getUrl();
    if (TextUtils.isEmpty(urlStr)) {
      return request;
    }
    Uri uri = Uri.parse(urlStr);
    if (uri == null) {
      return request;
    }
    String host  = uri.getHost();
    String schema = uri.getScheme();
    if (TextUtils.isEmpty(host) || TextUtils.isEmpty(schema)) {
      return request;
    }
    if (!schema.equals("https") && hosts.contains(host)) {
      StringBuilder builder = new StringBuilder(urlStr);
      builder.insert(4, 's');
      request.setUrl(builder.toString());
    }
    return request;
  }
}
