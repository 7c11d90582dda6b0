package com.solrato.protocol.shake;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * How a detected shake is signalled: 0 not at all, 1 by vibration, 2 by the alarm sound. Other
 * values keep the build's default.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({EDebugEnv.SILENT, EDebugEnv.VIBRATE, EDebugEnv.RING})
public @interface EDebugEnv {
    int SILENT = 0;
    int VIBRATE = 1;
    int RING = 2;
}
