package com.sylelix.listtag;

/**
 * Whether list items show their debug tags (engineering mode switch).
 */
public class InnoSwitch {

    private static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        InnoSwitch.enabled = enabled;
    }
}
