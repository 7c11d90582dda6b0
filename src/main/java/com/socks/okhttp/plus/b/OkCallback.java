package com.socks.okhttp.plus.b;

import android.os.Handler;
import android.os.Looper;

import com.socks.okhttp.plus.c.OkTextParser;
import com.socks.okhttp.plus.callback.RequestCallback2;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of one request, answered on the main thread: onSuccess with the code of the answer's
 * JSON envelope and the body read by the parser for a 2xx answer, onFailure for a network error,
 * another status or a body that can not be read.
 */
public abstract class OkCallback<T> extends RequestCallback2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkTextParser parser;

    public OkCallback(OkTextParser parser) {
        this.parser = parser == null ? new OkTextParser() : parser;
    }

    public abstract void onSuccess(int code, T data);

    public abstract void onFailure(Throwable e);

    @Override
    public void onFailure(Call call, final IOException e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onFailure(e);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (!response.isSuccessful()) {
                deliverFailure(new IOException("HTTP " + response.code() + " for " + response.request().url()));
                return;
            }
            final T data = (T) parser.parse(response);
            final int code = new JSONObject(String.valueOf(data)).optInt("code");
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(code, data);
                }
            });
        } catch (Exception e) {
            deliverFailure(e);
        } finally {
            response.close();
        }
    }

    private void deliverFailure(final Throwable e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onFailure(e);
            }
        });
    }
}
