package com.github.galnobex.libs.basic.d.a;

import com.github.galnobex.libs.basic.router.RouterManager;

/**
 * Short name of RouterManager's typed service lookup.
 */
public final class c {

    private static final c INSTANCE = new c();

    private c() {
    }

    public static c a() {
        return INSTANCE;
    }

    public <T> T a(String templateType, Class<T> clz) {
        return RouterManager.getInstance().getService(templateType, clz);
    }
}
