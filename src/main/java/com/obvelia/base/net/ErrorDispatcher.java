/*
 * Turns failed responses in an Observable stream into ApiException errors, so observers get them
 * in onError rather than onNext. Handlers are registered by code in one shared singleton. dispatch
 * maps each Response through a check that looks up the handler for its code and lets it act first.
 */
package com.obvelia.base.net;

import android.content.Context;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * <pre>
 *     desc   : errorDispatcher 分发错误, 由 observable 转为 抛出异常的 observable，避免到 observer 的 onNext 中处理
 * </pre>
 */

public class ErrorDispatcher {
    private SparseArray<ResponseErrorHandler> handlers;
    private ErrorDispatcher() {
    }

    private static class Holder {
        public static final ErrorDispatcher INSTANCE = new ErrorDispatcher();
    }

    public static ErrorDispatcher getInstance() {
        return Holder.INSTANCE;
    }

    public void register(@NonNull ResponseErrorHandler handler) {
        if (this.handlers == null) {
            this.handlers = new SparseArray<>();
        }
        // A later handler with the same code replaces the earlier one.
        this.handlers.put(handler.getCode(), handler);
    }

    public Observable<Response> dispatch(Observable<Response> originalObservable, Context context) {
        return originalObservable.map(new Function<Response, Response>() {
            // Holds the context given to dispatch, set through setContext, so the check can pass
            // it to the handler.
            private Context context;
            @Override
            public Response apply(Response response) throws Exception {
                return check(response);
            }

            public Function<Response, Response> setContext(Context context) {
                this.context = context;
                return this;
            }

            public Response check(Response result) throws Exception {
                if (result != null && !result.success()) {
                    ResponseErrorHandler handler = null;
                    // handlers stays null until the first register call, so this guard lets
                    // dispatch run before any handler exists.
                    if (handlers != null && handlers.size() != 0) {
                        handler = handlers.get(result.getCode());
                    }
                    // If the handler returns true, the exception carries it and reports isHandled;
                    // with no handler or a false result, a plain ApiException is thrown.
                    // Successful responses pass through unchanged.
                    if (handler != null && handler.handle(context, result)) {
                        throw new ApiException(result.getCode(), result.getMessage(), handler);
                    } else {
                        throw new ApiException(result.getCode(), result.getMessage());
                    }
                }
                return result;
            }

        }.setContext(context));
    }

}
