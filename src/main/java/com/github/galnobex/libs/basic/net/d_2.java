package com.github.galnobex.libs.basic.net;

/**
 * Short name of NetApi.get.
 */
public final class d_2 {
    private d_2() {
    }

    public static <S> S a(Class<S> serviceCls) {
        return NetApi.get(serviceCls);
    }
}
