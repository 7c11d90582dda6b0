package com.github.galnobex.libs.basic.net.observer;

import android.support.annotation.Nullable;
import android.util.Log;

import com.github.galnobex.libs.basic.net.error.ApiError;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one request: each value goes to handleData, a failure to handleError with its
 * message and code (server code, HTTP status or -1). onStart hands over the subscription.
 */
public abstract class ARequestObserver<T> implements Observer<T> {

    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
        onStart(d);
    }

    @Override
    public void onNext(T t) {
        handleData(t);
    }

    @Override
    public void onError(Throwable e) {
        ApiError error = ApiError.from(e);
        handleError(error.getMessage(), error.getCode());
    }

    @Override
    public void onComplete() {
        handleComplete();
    }

    /** Called once the request has delivered all its values; not after a failure. */
    protected void handleComplete() {
    }

    protected void onStart(Disposable disposable) {
    }

    protected abstract void handleData(@Nullable T data);

    protected void handleError(String msg, int statusCode) {
        Log.w("ARequestObserver", "request failed [" + statusCode + "] " + msg);
    }

    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
