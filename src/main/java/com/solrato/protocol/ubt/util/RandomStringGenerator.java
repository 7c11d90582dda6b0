/*
 * Builds a string of length characters, each picked uniformly by one shared SecureRandom from 62
 * letters and digits. A length of zero or less gives "", and Math.max keeps the StringBuilder
 * capacity from going negative.
 */
package com.solrato.protocol.ubt.util;

import java.security.SecureRandom;

/**
 * Random letters and digits, for ids and nonces.
 */
public class RandomStringGenerator {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generate(int length) {
        StringBuilder builder = new StringBuilder(Math.max(0, length));
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
