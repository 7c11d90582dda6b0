package com.socks.okhttp.plus.b;

import com.socks.okhttp.plus.c.c;

public abstract class a_2<T> {
    public a_2(c parser) {
    }

    public abstract void onSuccess(int code, T data);

    public abstract void onFailure(Throwable e);
}
