/*
 * Builds each string by drawing every character independently from the 62-character alphabet with
 * one shared SecureRandom. A length of 10 therefore gives 62^10 possible strings, and zero or a
 * negative length gives an empty string.
 */
package com.github.galnobex.libs.utils.random;

import java.security.SecureRandom;

/**
 * Random strings of letters and digits, e.g. for request nonces and page ids.
 */
public final class RandomStringGenerator {

    private static final char[] ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomStringGenerator() {
    }

    public static String generate(int length) {
        if (length <= 0) {
            return "";
        }
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = ALPHABET[RANDOM.nextInt(ALPHABET.length)];
        }
        return new String(chars);
    }
}
