package com.solrato.base.http;

import com.solrato.base.rx.ResponseObserver;

/**
 * The older name of {@link ResponseObserver}.
 */
public abstract class ResponseCallback<T> extends ResponseObserver<T> {
}
