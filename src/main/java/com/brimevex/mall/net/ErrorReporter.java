package com.brimevex.mall.net;

import com.brimevex.mall.utils.AppLogger;
import com.github.galnobex.libs.basic.net.error.ApiError;

import io.reactivex.functions.Consumer;

/**
 * Receives the library's request failures: each is logged with its code.
 */
public class ErrorReporter implements Consumer<Throwable> {

    private static final String TAG = "ErrorReporter";

    @Override
    public void accept(Throwable throwable) {
        ApiError error = ApiError.from(throwable);
        AppLogger.error(TAG, "request failed: code=" + error.getCode() + " message=" + error.getMsg(), throwable);
    }
}
