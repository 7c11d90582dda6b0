/*
 * Turns a failure into a user-facing message. A few known exception types get fixed texts, an
 * ApiException supplies its own message, and anything else falls back to the caller's message.
 */
package com.obvelia.base.status;

import android.net.ParseException;
import android.text.TextUtils;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.obvelia.base.net.ApiException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public class ErrorMessages {


    public static String getErrorMessage(Throwable throwable, String message) {
        // The caller's message is kept only when no type below matches, and a null or empty one
        // becomes the fixed unknown-error text. For example, a SocketTimeoutException with message
        // "x" yields the timeout text, not "x".
        String errorMessage = TextUtils.isEmpty(message) ? "未知错误" : message;
        if (throwable instanceof UnknownHostException) {
            errorMessage = "网络不可用";
        } else if (throwable instanceof SocketTimeoutException) {
            errorMessage = "请求网络超时";
        } else if (throwable instanceof ApiException) {
            errorMessage = throwable.getMessage();
        } else if (throwable instanceof JsonParseException
                || throwable instanceof ParseException
                || throwable instanceof JSONException
                || throwable instanceof JsonIOException) {
            errorMessage = "数据解析错误";
        }
        return errorMessage;
    }

    /**
     * Gives the same result as getErrorMessage for every input.
     */
    public static String getMessage(Throwable throwable, String message) {
        return getErrorMessage(throwable, message);
    }

}
