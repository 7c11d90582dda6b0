package com.net.http.client.callback;

import com.net.http.client.parser.Parser;

/**
 * Result of an HttpClient request, delivered on the main thread. onSuccess gets the HTTP status
 * code with the parsed body, whatever the code; onFailure gets the error when no response came
 * or the body could not be read.
 */
public abstract class HttpCallback<T> {

    private final Parser<T> parser;

    public HttpCallback(Parser<T> parser) {
        this.parser = parser;
    }

    public Parser<T> getParser() {
        return parser;
    }

    public abstract void onSuccess(int code, T body);

    public abstract void onFailure(Throwable t);
}
