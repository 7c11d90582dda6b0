package com.github.galnobex.libs.basic.net.error;

/**
 * A response the app can not use (not successful, or without data).
 */
public class NetCustomerException extends RuntimeException {

    public NetCustomerException(String message) {
        super(message);
    }

    public NetCustomerException(String message, Throwable cause) {
        super(message, cause);
    }
}
