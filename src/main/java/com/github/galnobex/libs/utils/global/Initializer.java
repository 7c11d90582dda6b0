package com.github.galnobex.libs.utils.global;

import android.content.Context;

import com.github.galnobex.libs.utils.app.AppInitializer;

/**
 * Short access to the application context and the activity in front (see AppInitializer).
 */
public final class Initializer {

    public static final Initializer instance = new Initializer();

    private Initializer() {
    }

    public static Initializer getInstance() {
        return instance;
    }

    public Context getContext() {
        return AppInitializer.getInstance().getContext();
    }

    public Context getCurrentContext() {
        return AppInitializer.getInstance().getCurrentContext();
    }
}
