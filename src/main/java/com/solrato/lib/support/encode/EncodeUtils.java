package com.solrato.lib.support.encode;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encodes report content for upload. When the key given to {@link EncodeHelper#init} is an RSA
 * public key (Base64, X.509), the content is RSA-encrypted block by block; with no such key it is
 * only Base64-encoded. The result is Base64 text.
 */
public class EncodeUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int BLOCK = 117;

    /** The version the server needs to read the content, as given to init. */
    public static int getEncodeVersion() {
        return EncodeHelper.version;
    }

    public static String encode(Context context, String content) {
        if (content == null) {
            return null;
        }
        byte[] data = content.getBytes(UTF_8);
        PublicKey key = publicKey(EncodeHelper.appKey);
        if (key != null) {
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (int offset = 0; offset < data.length; offset += BLOCK) {
                    out.write(cipher.doFinal(data, offset, Math.min(BLOCK, data.length - offset)));
                }
                return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            } catch (Exception ignored) {
                // Falls through to plain Base64.
            }
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private static PublicKey publicKey(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        try {
            byte[] der = Base64.decode(key, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        } catch (Exception e) {
            return null;
        }
    }
}
