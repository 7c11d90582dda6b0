package com.github.galnobex.libs.utils.app;

/**
 * Told by AppInitializer.init which environment the app runs in once its config is loaded.
 */
public interface OnEnvReadyListener {
    void onEnvReady(boolean debug, String buildType);
}
