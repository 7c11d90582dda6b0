package com.github.galnobex.libs.basic.net.base;

/**
 * HTTP method of a library request.
 */
public enum ERequestType {
    GET,
    POST,
    PUT,
    DELETE
}
