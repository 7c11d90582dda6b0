package com.solrato.base.lifecycle;

import io.reactivex.Observable;

/**
 * A page that publishes its own lifecycle events (beyond Android's), such as the user leaving by
 * the back key.
 */
public interface CustomLifecycleProvider<E> {

    Observable<E> getCustomLifecycle();
}
