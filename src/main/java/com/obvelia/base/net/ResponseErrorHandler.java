/*
 * Turns failed Response items into RxException errors. handleResponse maps each item, and any
 * non-null response whose success() is false is looked up by code in the interceptors table. The
 * thrown exception carries the interceptor only when that interceptor claims the response by
 * returning true. The shared instance comes from getInstance, and handle and getCode let it act as
 * a per-code handler.
 */
package com.obvelia.base.net;

import android.content.Context;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * @Describe: 网络请求错误拦截器
 */
public class ResponseErrorHandler {
    private SparseArray<ResponseInterceptor> interceptors;

    private ResponseErrorHandler() {
    }

    /**
     * @Describe: 全局结果预处理
     */
    public Observable<Response> handleResponse(Observable<Response> observable, Context context) {
        // The anonymous Function receives the context through setContext, which is chained at
        // construction and returns the function itself.
        observable = observable.map(new Function<Response, Response>() {
            private Context context;

            public Function<Response, Response> setContext(Context context) {
                this.context = context;
                return this;
            }

            @Override
            public Response apply(Response response) throws Exception {
                // Null responses and successful responses pass through unchanged.
                if (response != null && !response.success()) {
                    ResponseInterceptor interceptor;
                    // When the table is null or empty, every failure becomes a plain RxException
                    // with no interceptor.
                    if (interceptors == null || interceptors.size() == 0) {
                        interceptor = null;
                    } else {
                        interceptor = interceptors.get(response.getCode());
                    }

                    if (interceptor == null) {
                        throw new RxException(response.getCode(), response.getMessage());
                    } else {
                        // A false result still fails the stream, but without the interceptor
                        // attached.
                        if (interceptor.intercept(context, response)) {
                            //拦截器拦截了新的请求
                            throw new RxException(response.getCode(), response.getMessage(), interceptor);
                        } else {
                            throw new RxException(response.getCode(), response.getMessage());
                        }
                    }
                }
                return response;
            }
        }.setContext(context));
        return observable;
    }

    /**
     * As an ErrorDispatcher handler: the interceptor registered for the response's code decides
     * whether the failure was taken care of.
     */
    public boolean handle(Context context, Response response) {
        // A null table, a null response or no interceptor for the code all give false.
        ResponseInterceptor interceptor = interceptors == null || response == null ? null : interceptors.get(response.getCode());
        return interceptor != null && interceptor.intercept(context, response);
    }

    /**
     * The response code ErrorDispatcher files this handler under; the shared instance answers
     * every code through its interceptors, so it is filed under success (0), which never fails.
     */
    public int getCode() {
        return 0;
    }

    /**
     * The holder class creates the instance on first use, and the JVM's class initialization makes
     * that happen only once.
     */
    public static ResponseErrorHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        public static final ResponseErrorHandler INSTANCE = new ResponseErrorHandler();
    }
}
