package com.brimevex.mall.util;

import com.brimevex.mall.utils.RequestParams;

/**
 * Request bodies and query strings; see {@link RequestParams}.
 */
public class RequestParamBuilder extends RequestParams {

    /**
     * {"type": type, "value": value}
     */
    public static String typeValueJson(String type, String value) {
        return typeValueBody(type, value);
    }
}
