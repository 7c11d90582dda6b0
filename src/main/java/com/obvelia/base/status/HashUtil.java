/*
 * Delegates to HashUtils.hash, so both names give identical hashes.
 */
package com.obvelia.base.status;

/**
 * Singular name of HashUtils.
 */
public final class HashUtil {
    private HashUtil() {
    }

    public static String hash(String text) {
        return HashUtils.hash(text);
    }
}
