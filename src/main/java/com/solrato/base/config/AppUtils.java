package com.solrato.base.config;

/**
 * Build-kind checks under a short name; see {@link EnvironmentManager}.
 */
public class AppUtils {

    /** True for test builds (and the mt_test channel). */
    public static boolean isTestMode() {
        return EnvironmentManager.isMtTestBuild();
    }
}
