package com.sylelix.innocommon.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signing for the behaviour upload: the digest part of the X-Sign header is the MD5, in
 * lower-case hex, of the body bytes followed by the timestamp and the nonce.
 */
public final class NativeUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private NativeUtils() {
    }

    public static String a(byte[] data, String timestamp, String nonce) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            if (data != null) {
                digest.update(data);
            }
            digest.update((timestamp == null ? "" : timestamp).getBytes(UTF_8));
            digest.update((nonce == null ? "" : nonce).getBytes(UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
