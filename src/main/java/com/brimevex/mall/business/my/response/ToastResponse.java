/*
 * A generic answer whose data is an ordered map of untyped values, returned by the URL-driven
 * calls.
 */
package com.brimevex.mall.business.my.response;

import com.solrato.base.response.BaseResponse2;

import java.util.LinkedHashMap;

public class ToastResponse extends BaseResponse2 {
    public LinkedHashMap<String, Object> data;
}
