package com.github.galnobex.libs.basic.net.error;

/**
 * A failed request as callers see it: what went wrong and its code (the server's code, the HTTP
 * status, or -1 when there is neither).
 */
public class ApiError extends RuntimeException {

    private final int code;

    public ApiError(String message, int code) {
        super(message);
        this.code = code;
    }

    public ApiError(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return getMessage();
    }

    /**
     * The throwable as an ApiError: itself, or its message with the HTTP status or -1.
     */
    public static ApiError from(Throwable throwable) {
        if (throwable instanceof ApiError) {
            return (ApiError) throwable;
        }
        if (throwable instanceof retrofit2.HttpException) {
            retrofit2.HttpException http = (retrofit2.HttpException) throwable;
            return new ApiError(http.message(), http.code(), throwable);
        }
        String message = throwable == null ? null : throwable.getMessage();
        if (message == null && throwable != null) {
            message = throwable.getClass().getSimpleName();
        }
        return new ApiError(message, -1, throwable);
    }

    @Override
    public String toString() {
        return "ApiError{code=" + code + ", message='" + getMessage() + "'}";
    }
}
