package com.norvarel.qukan.utils;

import com.norvarel.framework.http.napi.util.HttpUtils;

/**
 * Request signing: the sign of a "name=value&..." parameter string is its MD5 in lower-case hex.
 */
public final class NativeUtils {
    private NativeUtils() {
    }

    public static String a(String params) {
        return HttpUtils.md5(params == null ? "" : params);
    }
}
