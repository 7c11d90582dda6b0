/*
 * Forwards both calls unchanged to ProcessUtils, so its cached process name and main-process rules
 * apply here too.
 */
package com.norvarel.framework.core.utils;

import android.content.Context;

/**
 * Singular name of ProcessUtils.
 */
public final class ProcessUtil {
    private ProcessUtil() {
    }

    public static String getProcessName(Context context) {
        return ProcessUtils.getProcessName(context);
    }

    public static boolean isMainProcess(Context context) {
        return ProcessUtils.isMainProcess(context);
    }
}
