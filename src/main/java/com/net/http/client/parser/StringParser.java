package com.net.http.client.parser;

/**
 * Hands the response body on as it is.
 */
public class StringParser implements Parser<String> {

    @Override
    public String parse(String body) {
        return body;
    }
}
