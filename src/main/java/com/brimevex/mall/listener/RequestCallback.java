package com.brimevex.mall.listener;

/**
 * Result of a request, parsed into T; see {@link ResultCallback}.
 */
public interface RequestCallback<T> extends ResultCallback<T> {
}
