package com.solrato.middleware.shake.common;

/**
 * The build this shake module belongs to: a release build, which signals shakes at level 2.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
