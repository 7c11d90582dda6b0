package com.brimevex.mall.smart.lifecycle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Ends a stream when the given lifecycle trigger emits its first value.
 */
public class CustomLifecycleTransformer<T> {

    private final Observable<T> trigger;

    public CustomLifecycleTransformer(Observable<T> trigger) {
        this.trigger = trigger;
    }

    public <U> ObservableSource<U> apply(Observable<U> upstream) {
        return upstream.takeUntil(trigger);
    }

    public <U> ObservableSource<U> bind(Observable<U> upstream) {
        return apply(upstream);
    }
}
