package com.brimevex.mall.util;

import com.brimevex.mall.utils.UserSessionHelper;

/**
 * Sign-out and cache clearing; see {@link UserSessionHelper}.
 */
public class AppCleanHelper extends UserSessionHelper {

    /**
     * The app's cache size in MB.
     */
    public static long getCacheSize() {
        return getCacheSizeMb();
    }
}
