package com.brimevex.mall.env;

import android.content.Context;

import com.github.galnobex.libs.utils.app.OnEnvReadyListener;
import com.solrato.base.config.EnvironmentManager;
import com.brimevex.mall.utils.AppLogger;

/**
 * Told by AppInitializer once the library config of the build type is loaded: the app then reads
 * its own saved environment (dev/test/pre-release) so both sides agree from the start.
 */
public class EnvListener implements OnEnvReadyListener {

    private final Context context;

    public EnvListener(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    @Override
    public void onEnvReady(boolean debug, String buildType) {
        AppLogger.info("EnvListener", "env ready: buildType=" + buildType + ", debug=" + debug
                + ", context=" + (context != null));
        if (context != null) {
            EnvironmentManager.reloadEnvironment();
        }
    }
}
