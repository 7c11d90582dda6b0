package com.obvelia.base.expand.rx;

import io.reactivex.Observer;

/**
 * BaseObserver whose values of type T are turned into K for the downstream observer by cover.
 */
public abstract class RxObserver<T, K> extends BaseObserver<T, K> {

    public RxObserver(LoadingHandler loadingHandler, Observer<K> observer) {
        super(loadingHandler, observer);
    }

    public RxObserver() {
    }
}
