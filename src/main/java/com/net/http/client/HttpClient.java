/*
 * Builds one OkHttp request from its fluent setters and runs it asynchronously, reporting back on
 * the main thread through an HttpCallback. get() and post() each create a fresh builder, and url,
 * context and params only store values until execute reads them. execute resolves the url, adds a
 * form body for POST, and enqueues the call; the response body is read and parsed on OkHttp's
 * callback thread, and onSuccess or onFailure is then posted to mainHandler.
 */
package com.net.http.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brimevex.mall.utils.ServerUrls;
import com.net.http.client.callback.HttpCallback;
import com.socks.okhttp.plus.OkHttpManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Small request builder on the app's shared OkHttp client (OkHttpManager), so requests carry the
 * app's headers, cookies and interceptors. A url without a scheme is taken relative to the API
 * host of the current environment. GET sends no body; POST sends the params as a form.
 */
public class HttpClient {

    /**
     * Bound to the main looper when the class is first initialised, so every success and failure
     * reaches the callback on the UI thread, whichever thread called execute.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final boolean post;
    private String url;
    private Context context;
    /**
     * Values may be of any type; execute sends each as String.valueOf(value) and drops any entry
     * whose key or value is null.
     */
    private Map<String, ?> params;

    private HttpClient(boolean post) {
        this.post = post;
    }

    public static HttpClient get() {
        return new HttpClient(false);
    }

    public static HttpClient post() {
        return new HttpClient(true);
    }

    public HttpClient url(String url) {
        this.url = url;
        return this;
    }

    public HttpClient context(Context context) {
        this.context = context;
        return this;
    }

    public HttpClient params(Map<String, ?> params) {
        this.params = params;
        return this;
    }

    public <T> void execute(final HttpCallback<T> callback) {
        Request request;
        try {
            // resolveUrl throws IllegalArgumentException for a null url and Request.Builder.url
            // does so for a malformed one; both are caught below and reported through onFailure
            // instead of thrown to the caller.
            Request.Builder builder = new Request.Builder().url(resolveUrl(url));
            if (post) {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, ?> entry : params.entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            // For example, params {"page": 2, "q": null} send only page=2.
                            form.add(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                }
                // Without this branch the builder stays a GET with no body, which is what get()
                // relies on.
                builder.post(form.build());
            }
            request = builder.build();
        } catch (final IllegalArgumentException e) {
            deliverFailure(callback, e);
            return;
        }

        // enqueue runs the request on OkHttp's dispatcher threads, so execute returns before any
        // response arrives.
        OkHttpManager.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    // The body is read in full and parsed here, off the main thread; an
                    // IOException or RuntimeException from reading or parsing goes to onFailure
                    // instead of onSuccess.
                    String text = body == null ? "" : body.string();
                    final int code = response.code();
                    // With no callback the response is still read and closed, but nothing is
                    // parsed or delivered.
                    final T result = callback == null ? null : callback.getParser().parse(text);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // Reached for every status code, e.g. a 500 arrives here with code
                                // 500 and whatever the parser made of the error body.
                                callback.onSuccess(code, result);
                            }
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    deliverFailure(callback, e);
                } finally {
                    // Closing in finally releases the response whether parsing succeeded or threw.
                    response.close();
                }
            }
        });
    }

    private static String resolveUrl(String url) {
        if (url == null) {
            throw new IllegalArgumentException("url is null");
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = ServerUrls.getApiUrl();
        // Drops one of two adjacent slashes, e.g. a base ending in "api/" with url "/user" gives
        // "api/user" rather than "api//user".
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        // Any other combination is joined as it is, e.g. base "api/" with url "user" gives
        // "api/user".
        return base + url;
    }

    private static void deliverFailure(final HttpCallback<?> callback, final Throwable t) {
        if (callback == null) {
            return;
        }
        // Posted rather than called directly because failures come both from execute's calling
        // thread and from OkHttp's threads.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(t);
            }
        });
    }
}
