package com.obvelia.base.c.rx;

import com.obvelia.base.expand.rx.SimpleObserver;

import io.reactivex.Observer;

/**
 * Puts an RxHandler in front of a plain observer; values pass unchanged.
 */
public class HandlerObserver<T> extends SimpleObserver<T> {

    public HandlerObserver(RxHandler rxHandler, Observer<T> observer) {
        super(rxHandler, observer);
    }
}
