package com.obvelia.base.c.rx;

import io.reactivex.Observer;

/**
 * The older name of expand.rx.RxObserver, taking an RxHandler.
 */
public abstract class RxObserver<T, K> extends com.obvelia.base.expand.rx.RxObserver<T, K> {

    public RxObserver(RxHandler rxHandler, Observer<K> observer) {
        super(rxHandler, observer);
    }

    public RxObserver() {
    }
}
