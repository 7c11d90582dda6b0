/*
 * Adapts the signing key helpers of its superclass to getter-style names; each of the three
 * methods passes its arguments straight through and returns the result.
 */
package com.brimevex.mall.utils.security;

/**
 * The app's request signing keys; see {@link com.brimevex.mall.utils.sign.PackageKeyUtils}.
 */
public class PackageKeyUtils extends com.brimevex.mall.utils.sign.PackageKeyUtils {

    public static String getAccessKeyName() {
        return publicKeyName();
    }

    public static String getSecretKeyName() {
        return privateKeyName();
    }

    public static String getKeyForPackage(String packageName, String keyName) {
        return resolveKey(packageName, keyName);
    }
}
