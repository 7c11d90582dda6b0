/*
 * Unchecked error carrying a response code and message, plus an optional ResponseInterceptor.
 * intercept becomes true whenever a non-null interceptor arrives through the constructor or the
 * setter.
 */
package com.obvelia.base.net;

public class RxException extends RuntimeException {
    private int code;
    private boolean intercept = false;
    private ResponseInterceptor interceptor;

    public RxException(int code, String message) {
        super(message);
        this.code = code;
    }

    public RxException(int code, String message, ResponseInterceptor interceptor) {
        this(code, message);
        if (interceptor != null) {
            intercept = true;
        }
        this.interceptor = interceptor;
    }

    public boolean isIntercept() {
        return intercept;
    }

    public ResponseInterceptor getInterceptor() {
        return interceptor;
    }

    public void setInterceptor(ResponseInterceptor interceptor) {
        this.interceptor = interceptor;
        // Passing null clears the interceptor but leaves intercept as it was.
        if (interceptor != null) {
            this.intercept=true;
        }
    }
}
