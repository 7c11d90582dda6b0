package com.norvarel.framework.http.napi;

/**
 * HTTP method of an engine request.
 */
public enum Method {
    Get,
    Post
}
