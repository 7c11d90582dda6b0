package com.brimevex.mall.listener;

/**
 * Result of a request, already parsed into T: {@link #onSuccess(int, Object)} with the status
 * code, or {@link #onFailure(Throwable)}. The same contract as {@link ResponseListener}.
 */
public interface ResultCallback<T> extends ResponseListener<T> {
}
