/*
 * Decides for one Response whether a failure was handled. Returning true attaches the interceptor
 * to the thrown RxException.
 */
package com.obvelia.base.net;

import android.content.Context;

/**
 * @Describe: 过滤拦截器
 */
public interface ResponseInterceptor {
    boolean intercept(Context context, Response response);
}
