package com.brimevex.mall.c;

/**
 * Older home of {@link com.brimevex.mall.callback.ImAccountsCallback}: a request result parsed
 * into T.
 */
public interface ImAccountsCallback<T> extends com.brimevex.mall.callback.ImAccountsCallback<T> {
}
