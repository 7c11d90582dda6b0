/*
 * Forwards isRefKey unchanged to RefKeys.RefKeyFilter; the private constructor blocks
 * instantiation.
 */
package com.report;

/**
 * Top-level name of RefKeys.RefKeyFilter.
 */
public final class RefKeyFilter {
    private RefKeyFilter() {
    }

    public static boolean isRefKey(String key) {
        return RefKeys.RefKeyFilter.isRefKey(key);
    }
}
