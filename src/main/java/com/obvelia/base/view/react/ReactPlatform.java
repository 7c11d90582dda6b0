/*
 * Checks a layout's minimum version against this build's version number.
 */
package com.obvelia.base.view.react;

public class ReactPlatform {
    public static int version = 10005;

    public static boolean support(float minVersion) {
        return version >= minVersion;
    }
}
