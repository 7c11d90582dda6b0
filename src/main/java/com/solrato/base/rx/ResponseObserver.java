package com.solrato.base.rx;

import com.solrato.base.response.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observes one API answer. An answer whose code is not 0 goes to onError with that code and the
 * server's message; a failed request goes to onError with code -1.
 */
public abstract class ResponseObserver<T> implements Observer<T> {

    public static final int CODE_REQUEST_FAILED = -1;

    public abstract void onSuccess(T response);

    public abstract void onError(int code, String msg);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T response) {
        if (response instanceof BaseResponse && ((BaseResponse) response).getCode() != 0) {
            BaseResponse base = (BaseResponse) response;
            onError(base.getCode(), base.getMessage());
            return;
        }
        onSuccess(response);
    }

    @Override
    public void onError(Throwable e) {
        onError(CODE_REQUEST_FAILED, e == null ? null : e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
