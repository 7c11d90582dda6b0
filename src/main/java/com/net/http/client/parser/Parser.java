package com.net.http.client.parser;

import java.io.IOException;

/**
 * Turns a response body into the value a callback receives.
 */
public interface Parser<T> {
    T parse(String body) throws IOException;
}
