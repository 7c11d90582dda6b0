/*
 * Base for engines: holds the host resolver, config and interceptor list, and routes a finished
 * response to handler callbacks. getInstance lazily creates one shared OkHttpEngine; request
 * builds an HttpRequest with the subclass's factory and enqueues it. handleResponse lets the
 * handler parse the body on the current thread, then delivers success, cancel or failure, running
 * the callback directly when HttpUtils reports the main thread and posting it there otherwise.
 */
package com.norvarel.framework.http.napi;

import android.support.annotation.NonNull;
import android.util.Log;

import com.norvarel.framework.http.napi.impl.OkHttpEngine;
import com.norvarel.framework.http.napi.util.CanceledRuntimeException;
import com.norvarel.framework.http.napi.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class HttpModule implements HttpEngine {

  private static volatile HttpModule instance = null;

  protected HostResolver hostResolver;

  protected HttpConfig config;

  String tag = "NAPIModule";

  public static HttpModule getInstance() {
    // Fast path without locking; the volatile field makes a published instance visible to other
    // threads.
    if (instance != null) {
      return instance;
    }
    synchronized (HttpModule.class) {
      if (instance == null) {
        instance = new OkHttpEngine();
      }
    }
    return instance;
  }

  public HttpCall request(String url, Map<String, String> headers, String content, ResponseHandler handler) {
    RequestFactory factory = getRequestFactory();
    return enqueue(factory.createRequest(url, headers, content), handler);
  }

  @Override
  public HttpEngine setHostResolver(HostResolver resolver) {
    this.hostResolver = resolver;
    return this;
  }

  protected final List<RequestInterceptor> interceptors = new ArrayList<>();

  @Override
  public HttpEngine addInterceptor(RequestInterceptor requestInterceptor) {
    interceptors.add(requestInterceptor);
    return this;
  }

  @NonNull
  protected HttpConfig getConfig() {
    if (config != null) {
      return config;
    }
    config = new HttpConfig.DefaultHttpConfig();
    return config;
  }

  protected HttpRequest applyInterceptors(HttpRequest request) {
    // Runs in insertion order; each interceptor gets the previous one's result, and the last
    // result is returned.
    for (RequestInterceptor interceptor : interceptors) {
      request = interceptor.prepare(request);
    }
    return request;
  }

  protected static void notifyCancel(final HttpRequest request, final ResponseHandler handler) {

    final Runnable runnable = new Runnable() {
      @Override
      public void run()  {
        handler.onCancel(request);
      }
    };
    if (HttpUtils.isMainThread(handler)) {
      runnable.run();
    } else {
      HttpUtils.postToMain(runnable);
    }
  }

  protected static <T> void handleResponse(HttpRequest request, HttpResponse response, ResponseHandler<T> handler, final HttpCall call) {
    try {
      final int code = response.getCode();
      // Body parsing runs on the calling thread, before any hop to the main thread.
      final T result = handler.dispatchResponse(request, response);

      Log.d("NAPI", (request.getMethod() == Method.Get ? "Get" : "Post") + " url: ["
          + request.toString() + "], response: " + result + ", cost: " + (call.getTiming().getEndTime() - call.getTiming().getStartTime()));

      notifySuccess(request, result, code, handler, call);

    } catch (CanceledRuntimeException e) {
      e.printStackTrace();
      HttpUtils.closeQuietly(request);
      HttpUtils.closeQuietly(response);
      notifyCancel(request, handler);
    } catch (final Throwable e) {
      e.printStackTrace();
      notifyFailure(request, e, e.getMessage(), handler, call);
    }
  }

  private static <T> void notifySuccess(
      final HttpRequest request,
      final T t,
      final int code,
      final ResponseHandler<T> handler,
      final HttpCall call) {

    // A null handler means nothing is delivered.
    if (handler == null) return;
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        // Checked when the runnable runs, so a call canceled after parsing but before a posted
        // callback executes reports onCancel instead of onSuccess.
        if (call.isCanceled()) {
          handler.onCancel(request);
        } else {
          handler.onSuccess(request, code, t);
        }
      }
    };
    if (HttpUtils.isMainThread(handler)) {
      runnable.run();
    } else {
      HttpUtils.postToMain(runnable);
    }
  }

  protected static void notifyFailure(final HttpRequest request, final Throwable e, final String msg, final ResponseHandler handler, final HttpCall call) {

    if (handler == null) return;
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        if (call.isCanceled()) {
          handler.onCancel(request);
        } else {
          handler.onFailed(request, msg, e);
        }
      }
    };
    if (HttpUtils.isMainThread(handler)) {
      runnable.run();
    } else {
      HttpUtils.postToMain(runnable);
    }
  }

  protected abstract RequestFactory getRequestFactory();


}
