package com.norvarel.framework.http.napi.util;

/**
 * Thrown inside the engine when a request was canceled; it ends in the handler's onCancel.
 */
public class CanceledRuntimeException extends RuntimeException {

    public CanceledRuntimeException() {
        super("request canceled");
    }
}
