package com.solrato.base.config;

/**
 * Build-kind checks under a short name; see {@link EnvironmentManager}.
 */
public class AppEnv {

    /** True for test builds (and the mt_test channel), which show the debug entries. */
    public static boolean isDebug() {
        return EnvironmentManager.isDebug();
    }
}
