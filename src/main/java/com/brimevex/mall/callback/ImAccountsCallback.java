package com.brimevex.mall.callback;

import com.brimevex.mall.listener.ResultCallback;

/**
 * Result of an account or wallet request, parsed into T; see {@link ResultCallback}.
 */
public interface ImAccountsCallback<T> extends ResultCallback<T> {
}
