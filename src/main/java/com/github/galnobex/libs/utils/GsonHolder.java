package com.github.galnobex.libs.utils;

import com.google.gson.Gson;

/**
 * The one Gson the library code shares.
 */
public final class GsonHolder {

    public static final Gson gson = new Gson();

    private GsonHolder() {
    }

    public static Gson getGson() {
        return gson;
    }

    public static Gson getInstance() {
        return gson;
    }
}
