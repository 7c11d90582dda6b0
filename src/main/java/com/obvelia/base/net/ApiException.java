/*
 * Unchecked exception that carries a response code and message; the three-argument form also keeps
 * the error handler that dealt with it.
 */
package com.obvelia.base.net;

public class ApiException extends RuntimeException {
    private int code;
    private boolean handled = false;
    private ResponseErrorHandler handler;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(int code, String message, ResponseErrorHandler handler){
        this(code, message);
        // handled becomes true only when a non-null handler is passed, so the two-argument form
        // always leaves it false.
        if (handler != null) handled = true;
        this.handler = handler;
    }

    public boolean isHandled() {
        return handled;
    }

    public ResponseErrorHandler getHandler() {
        return handler;
    }
}
