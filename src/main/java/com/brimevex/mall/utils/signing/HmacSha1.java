/*
 * Computes the raw HMAC-SHA1 of the message keyed by the secret; both strings are turned into
 * bytes with the platform default charset.
 */
package com.brimevex.mall.utils.signing;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacSha1 {

    public static byte[] hmacSha1(String message, String secretKey) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(keySpec);

        return mac.doFinal(message.getBytes());
    }
}
