package com.brimevex.mall.utils.signing;

import android.util.Base64;

/**
 * Text form of a signature: Base64 without line breaks.
 */
public final class ByteEncoder {

    public static String encode(byte[] bytes) {
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
