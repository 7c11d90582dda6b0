package com.brimevex.mall.utils.sign;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's request signing keys, looked up by key name. The values are placeholders to be
 * replaced by the keys issued for the app's package; the signature goes into the Authorization
 * header as "mt &lt;signature&gt;".
 */
public class PackageKeyUtils {

    private static final String ACCESS_KEY_NAME = "access_key";
    private static final String SECRET_KEY_NAME = "secret_key";

    private static final Map<String, String> KEYS = new HashMap<>();

    static {
        KEYS.put(ACCESS_KEY_NAME, "YOUR_ACCESS_KEY");
        KEYS.put(SECRET_KEY_NAME, "YOUR_SECRET_KEY");
    }

    /** Name of the access (public) key. */
    public static String publicKeyName() {
        return ACCESS_KEY_NAME;
    }

    /** Name of the secret (private) key. */
    public static String privateKeyName() {
        return SECRET_KEY_NAME;
    }

    public static String getAccessKey() {
        return ACCESS_KEY_NAME;
    }

    public static String getSecretKey() {
        return SECRET_KEY_NAME;
    }

    /**
     * The key of the given name configured for the app; "" for an unknown name.
     */
    public static String resolveKey(String packageName, String keyName) {
        String key = KEYS.get(keyName);
        return key == null ? "" : key;
    }

    /**
     * The Authorization header value for a signature.
     */
    public static String wrapSignature(String signature) {
        return "mt " + signature;
    }
}
