package com.brimevex.mall.smart.lifecycle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Ends a stream of T when the given lifecycle trigger emits its first value; usable with
 * {@code compose} like the lifecycle transformers of RxLifecycle.
 */
public class CustomLifecycleTransformer<T> implements ObservableTransformer<T, T> {

    private final Observable<?> trigger;

    public CustomLifecycleTransformer(Observable<?> trigger) {
        this.trigger = trigger;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.takeUntil(trigger);
    }

    /** Same as {@link #apply}. */
    public ObservableSource<T> bind(Observable<T> upstream) {
        return apply(upstream);
    }
}
