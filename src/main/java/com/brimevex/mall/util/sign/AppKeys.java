package com.brimevex.mall.util.sign;

import com.brimevex.mall.utils.sign.PackageKeyUtils;

/**
 * The app's request signing keys; see {@link PackageKeyUtils}.
 */
public class AppKeys extends PackageKeyUtils {

    public static String accessKey() {
        return publicKeyName();
    }

    public static String secretKey() {
        return privateKeyName();
    }

    public static String accessKeyName() {
        return publicKeyName();
    }

    public static String secretKeyName() {
        return privateKeyName();
    }

    public static String decodeKey(String packageName, String keyName) {
        return resolveKey(packageName, keyName);
    }

    public static String encode(String signature) {
        return wrapSignature(signature);
    }

    public static String encodeSignature(String signature) {
        return wrapSignature(signature);
    }
}
