package com.solrato.base.view.loading;

import com.obvelia.base.c.rx.RxHandler;
import com.obvelia.base.status.MultipleStatusController;

/**
 * Forwards request lifecycle events to a {@link MultipleStatusController}:
 * shows the loading state on subscribe and restores the original view on the first result or on error.
 */
public class DialogCallbackWrapper extends RxHandler {
    private MultipleStatusController callback;

    public DialogCallbackWrapper(MultipleStatusController callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe() {
        if (callback != null) {
            callback.showLoading();
        }
    }

    /**
     * The first item already restores the original view, so onComplete has nothing left to do.
     */
    @Override
    public void onNext() {
        if (callback != null) {
            callback.showOriginal();
        }
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.showOriginal();
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * Releases the controller when the subscription is disposed, after which this wrapper should
     * not be reused.
     */
    @Override
    public void onDispose() {
        if (callback != null) {
            callback.release();
        }
    }
}
