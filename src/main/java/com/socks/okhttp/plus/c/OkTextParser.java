package com.socks.okhttp.plus.c;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads a response body as text ("" for none).
 */
public class OkTextParser {

    public String parse(Response response) throws IOException {
        ResponseBody body = response.body();
        return body == null ? "" : body.string();
    }
}
