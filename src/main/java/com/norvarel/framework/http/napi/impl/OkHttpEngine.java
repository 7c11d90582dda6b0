/*
 * Runs GET and POST requests on OkHttp, either asynchronously on a shared thread pool or blocking
 * on the caller's thread. For async requests, enqueue builds an OkHttpRequest through the factory.
 * A worker then applies interceptors, turns the request into an OkHttp Call, executes it and
 * passes the wrapped response to handleResponse, or reports cancellation or failure instead. The
 * RequestHandle returned to the caller records the Call and the response, and the worker checks it
 * for cancellation between steps while a TimingTracker marks each stage. The OkHttpClient is built
 * lazily once per engine and is also registered with HttpManager, whose builders create most of
 * the calls.
 */
package com.norvarel.framework.http.napi.impl;

import android.util.Log;

import com.norvarel.framework.core.utils.ParamUtils;
import com.norvarel.framework.http.PrimaryInterceptor;
import com.norvarel.framework.http.SecondaryInterceptor;
import com.norvarel.framework.http.interceptor.InterceptorProvider;
import com.norvarel.framework.http.napi.HttpCall;
import com.norvarel.framework.http.napi.HttpConfig;
import com.norvarel.framework.http.napi.HttpModule;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.RequestFactory;
import com.norvarel.framework.http.napi.ResponseBody2;
import com.norvarel.framework.http.napi.ResponseHandler;
import com.norvarel.framework.http.napi.base.TimingTracker;
import com.norvarel.framework.http.napi.handler.VoidResponseHandler;
import com.norvarel.framework.http.napi.util.CanceledRuntimeException;
import com.norvarel.framework.http.napi.util.HttpUtils;
import com.norvarel.framework.http.okhttp.HttpManager;
import com.norvarel.framework.http.okhttp.request.HttpRequestCall;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpEngine extends HttpModule {

    private final static int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors this gives 9 core threads and a maximum of 33.
     */
    private final static int corePoolSize = cpuCount * 2 + 1;
    private final static int maximumPoolSize = cpuCount * 8 + 1;
    /**
     * A ThreadPoolExecutor starts threads past the core size only when its queue refuses a task.
     * With a capacity of Integer.MAX_VALUE, tasks beyond the busy core threads wait here.
     */
    private final static BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(Integer.MAX_VALUE);
    /**
     * Names threads OkHttp_NAPI_1, OkHttp_NAPI_2 and so on, using one counter shared by the whole
     * static pool.
     */
    private final static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "OkHttp_NAPI_" + counter.getAndIncrement());
        }
    };
	public static final Executor executor;

	/**
	 * Volatile, so the unsynchronized first check in getClient sees a fully built client that
	 * another thread published.
	 */
	private volatile OkHttpClient client = null;
    private final OkHttpRequestFactory requestFactory = new OkHttpRequestFactory();

	static {
		// Idle threads end after 30 seconds, core threads included (see below), so the pool
		// shrinks to zero when no requests are running.
		ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 30, TimeUnit.SECONDS, workQueue, threadFactory);
        //设置允许关闭核心线程
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
    }

	@Override
	protected RequestFactory getRequestFactory() {
		return getRequestFactory2();
	}

	/**
	 * Double-checked lazy creation. The first caller builds the client from the engine config
	 * (timeouts in milliseconds), uses the optional host resolver as DNS, and adds the debug mock
	 * interceptor followed by the three fixed interceptors. Later callers get the same instance,
	 * so config changes made after the first build don't reach it.
	 */
	private OkHttpClient getClient() {
		if (client != null) {
			return client;
		}
		
		synchronized (this) {
			if (client == null) {
				Dispatcher dispatcher = new Dispatcher();
				// OkHttp's Dispatcher limit applies to asynchronous calls; the execute() calls in
				// this class run synchronously on the pool threads.
				dispatcher.setMaxRequests(4);

				OkHttpClient.Builder builder = new OkHttpClient()
						.newBuilder()
						.dispatcher(dispatcher)
						.readTimeout(getConfig().readTimeout(), TimeUnit.MILLISECONDS)
						.writeTimeout(getConfig().writeTimeout(), TimeUnit.MILLISECONDS)
						.connectTimeout(getConfig().connectTimeout(), TimeUnit.MILLISECONDS);
				if (hostResolver != null) {
					builder.dns(HttpUtils.toDns(hostResolver));
				}
                // Application interceptors run in the order they are added, so in debug mode the
                // mock interceptor sees each request before the other three.
                if (getConfig().debugMode()){//debug下开启
                    builder.addInterceptor(new DebugMockInterceptor(getConfig().debugMockDelay(), getConfig().debugMockFailed()));
                }
                {
                    builder.addInterceptor(new PrimaryInterceptor());
                    builder.addInterceptor(new SecondaryInterceptor());
                    builder.addInterceptor(InterceptorProvider.get());
                }
				client = builder.build();
				// Registers the client with HttpManager; newCall later reads HttpManager's client
				// to compare timeouts against it.
				HttpManager.initClient(client);
			}
		}
		
		return client;
	}

    protected OkHttpRequestFactory getRequestFactory2() {
        return requestFactory;
    }

    /**
     * An OkHttpRequest is handed to newCallFromRequest. Other requests are handled by method: GET,
     * and POST without a body, go through HttpManager builders, with per-call timeouts only when
     * the request config differs from HttpManager's client. A POST with a body streams it on this
     * engine's client and reports upload progress to responseHandler. Any other method throws
     * IllegalArgumentException.
     */
    private Call newCall(final HttpCall call, HttpRequest request, ResponseHandler responseHandler) {
        Call httpCall = null;
		// Called first so that the client exists and is registered with HttpManager before any
		// builder below is used.
		OkHttpClient client = getClient();
        
        if (OkHttpRequest.class.isInstance(request)) {
            return newCallFromRequest((OkHttpRequest) request);
        }
        
        final HttpConfig config = request.getConfig();
        final OkHttpClient config0 = HttpManager.getInstance().getClient();
        boolean isConfigModified = false;

        // Example: a request config with a 5000 ms connect timeout against a client at 10000 ms
        // sets the flag, and all three config timeouts then apply to this call only. If either
        // side is null, the client defaults stay.
        if (config != null && config0 != null) {
            isConfigModified =
                config.connectTimeout() != config0.connectTimeoutMillis() ||
                config.readTimeout() != config0.readTimeoutMillis() ||
                config.writeTimeout() != config0.writeTimeoutMillis();
        }

        if (request.getMethod() == Method.Get) {
            HttpRequestCall okCall = HttpManager.get().headers(request.getHeaders())
                    .url(request.getUrl()).tag(request.getTag()).build();
            if (isConfigModified) {
                httpCall = okCall.connectTimeout(config.connectTimeout()).readTimeout(config.readTimeout())
                        .writeTimeout(config.writeTimeout()).buildCall(null);
            } else {
                httpCall = okCall.buildCall(null);
            }
        } else if (request.getMethod() == Method.Post) { //POST
            final ResponseBody2 body = request.getBody();

            if (body == null) {
                HttpRequestCall okCall = HttpManager.postForm().headers(request.getHeaders())
                        .url(request.getUrl()).tag(request.getTag()).build();
                if (isConfigModified) {
                    httpCall = okCall.connectTimeout(config.connectTimeout()).readTimeout(config.readTimeout())
                            .writeTimeout(config.writeTimeout()).buildCall(null);
                } else {
                    httpCall = okCall.buildCall(null);
                }
            } else {
                // The upload listener is tied to the caller's handle and handler, so progress is
                // reported while OkHttp writes the body.
                final StreamRequestBody saveRequestBody = new StreamRequestBody(body, new RequestProgressListener(call, responseHandler));
                final Request request2 = new Request.Builder()
                        .url(request.getUrl())
                        .tag(request.getTag())
                        .headers(Headers.of(request.getHeaders()))
                        .method("POST", saveRequestBody)
                        .build();

                httpCall = client.newCall(request2);
            }
        } else {
            throw new IllegalArgumentException("Method must be one of (get, post)");
        }

		return httpCall;
	}

    /**
     * Compares timeouts against this engine's own client field, which getClient has already set
     * when the call comes through newCall. If the timeouts differ, the config values override them
     * on this call only.
     */
    private Call newCallFromRequest(OkHttpRequest request) {
        final HttpRequestCall okCall = request.buildRequest().build();
        final HttpConfig config = request.getConfig();
        boolean isConfigModified = false;

        if (client != null && config != null) {
            isConfigModified =
                    config.connectTimeout() != client.connectTimeoutMillis() ||
                            config.readTimeout() != client.readTimeoutMillis() ||
                            config.writeTimeout() != client.writeTimeoutMillis();
        }

        if (isConfigModified) {
            return okCall.connectTimeout(config.connectTimeout()).readTimeout(config.readTimeout())
                    .writeTimeout(config.writeTimeout()).buildCall(null);
        } else {
            return okCall.buildCall(null);
        }
    }

    @Override
    public HttpCall enqueue(Method m, String url, Map<String, String> headers, List<ParamUtils.NameValuePair> params, HttpConfig config, ResponseHandler responseHandler) {
        // A null config falls back to the engine's config. Methods other than Get and Post throw
        // on the caller's thread before anything is queued.
        if (config == null) {
            config = getConfig();
        }

        final OkHttpRequest request;

        if (m == Method.Get) {
            request = getRequestFactory2().newGetRequest(url, headers, params, config);
        } else {
            if (m != Method.Post) {
                throw new IllegalArgumentException();
            }
            request = getRequestFactory2().newPostRequest(url, headers, params, config);
        }

        return enqueue(request, responseHandler);
    }

	/**
	 * Returns the handle at once; all network work and every callback run on a pool thread.
	 */
	@Override
	public HttpCall enqueue(final HttpRequest request, ResponseHandler responseHandler) {
		// A null handler is replaced, so the worker always has a handler to pass to the notify
		// methods.
		if (responseHandler == null) {
            responseHandler = new VoidResponseHandler();
        }
		final ResponseHandler responseHandler2 = responseHandler;
		final TimingTracker tracker = new TimingTracker();
		final RequestHandle handle = new RequestHandle(request, tracker);
		// Marked before the task is handed to the pool, so the timing includes the time spent
		// waiting in the queue.
		tracker.markQueued();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.d("ThreadCount", "Thread id " + Thread.currentThread().getId()+", thread count "+Thread.activeCount());
                tracker.markStarted();
                Response response = null;
                HttpRequest request2 = null;
                OkHttpResponse response2 = null;

                try {
                    // Interceptors run on the worker thread and may return a different request
                    // object; that returned request is the one sent.
                    request2 = applyInterceptors(request);
                    tracker.markPrepared();

                    final Call call = newCall(handle, request2, responseHandler2);
                    // The Call is stored first, so isCanceled also sees an OkHttp-level cancel. A
                    // cancel that arrives before execute skips the network entirely, and the check
                    // after execute drops a response that came back after a cancel.
                    handle.setCall(call);
                    handle.throwIfCanceled();
                    tracker.markExecuting();
                    response = call.execute();
                    handle.throwIfCanceled();

                    response2 = new OkHttpResponse(response);
                    handle.setResponse(response2);
                    tracker.markFinished();

                    handleResponse(request2, response2, responseHandler2, handle);
                } catch (CanceledRuntimeException e) {
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }

                    HttpUtils.closeQuietly(request2);
                    HttpUtils.closeQuietly(response2);
                    notifyCancel(request2, responseHandler2);
                } catch (Throwable e) {
                    e.printStackTrace();

                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                    try {
                        HttpUtils.closeQuietly(request2);
                        HttpUtils.closeQuietly(response2);
                    } catch (IllegalArgumentException e1) {
                    }

                    if (handle.isCanceled()) {
                        notifyCancel(request, responseHandler2);
                    } else {
                        notifyFailure(request2, e, e.getMessage(), responseHandler2, handle);
                    }
                }
            }
        });
		
		return handle;
	}

	/**
	 * The map named params is passed where the factory takes headers. The call comes straight from
	 * the request's builder, with no interceptors and no per-call timeout override.
	 */
	private Call newSyncCall(Method m, String url, Map<String, String> params, List<ParamUtils.NameValuePair> params2, HttpConfig config) {
		if (config == null) {
			config = getConfig();
		}

		final OkHttpRequest request;

		if (Method.Get == m) {
		    request = getRequestFactory2().newGetRequest(url, params, params2, config);
		} else if (Method.Post == m) {
            request = getRequestFactory2().newPostRequest(url, params, params2, config);
        } else {
            throw new IllegalArgumentException("Method must be one of (get, post)");
		}

        return request.buildRequest().build().buildCall(null);
	}

    /**
     * Blocks on the caller's thread and uses no interceptors, handle or timing tracker. Any
     * failure is rethrown wrapped in an IOException, and the caller owns the returned response and
     * closes it.
     */
    @Override
    public HttpResponse execute(Method m, String url, Map<String, String> params, List<ParamUtils.NameValuePair> params2, HttpConfig config) throws IOException {
        final Call okCall = newSyncCall(m, url, params, params2, config);
        Response response = null;
        HttpResponse response2 = null;
        
        try {
            response = okCall.execute();
            response2 = new OkHttpResponse(response);
            return response2;
        } catch (Throwable e) {
            if (response != null && response.body() != null) {
                response.body().close();
            }
            
            throw new IOException(e);
        }
    }
}
