package com.github.galnobex.libs.utils.config;

import com.github.galnobex.libs.utils.app.AppInitializer;

/**
 * Whether the app runs as a valid release: false in a debug setup, where reporting switches to
 * debug mode and reports its own errors.
 */
public final class Status {
    private Status() {
    }

    public static boolean isValid() {
        return !AppInitializer.getInstance().isDebug();
    }
}
