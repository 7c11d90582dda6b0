package com.brimevex.mall.net;

import com.brimevex.mall.http.interceptor.HeaderParamsInterceptor;

/**
 * Runs on the library's requests: they carry the same app headers (token, version, channel,
 * device...) as the app's own requests; see {@link HeaderParamsInterceptor}.
 */
public class NetCallback extends HeaderParamsInterceptor {
}
