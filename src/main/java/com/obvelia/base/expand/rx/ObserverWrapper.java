package com.obvelia.base.expand.rx;

import io.reactivex.Observer;

/**
 * Puts a loading handler in front of an observer that is not an RxObserver; values pass unchanged.
 */
public class ObserverWrapper<T> extends SimpleObserver<T> {

    public ObserverWrapper(LoadingHandler loadingHandler, Observer<T> observer) {
        super(loadingHandler, observer);
    }
}
