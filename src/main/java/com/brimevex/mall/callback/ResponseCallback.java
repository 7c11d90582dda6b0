package com.brimevex.mall.callback;

import com.brimevex.mall.listener.StringResponseListener;

/**
 * Result of a request as the raw body string with its status code; see
 * {@link StringResponseListener}.
 */
public interface ResponseCallback extends StringResponseListener {
}
