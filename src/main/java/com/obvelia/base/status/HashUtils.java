package com.obvelia.base.status;

import android.net.Uri;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stable file names for downloaded URLs: the MD5 of the URL in lower-case hex.
 */
public final class HashUtils {
    private HashUtils() {
    }

    public static String hash(String text) {
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                int v = b & 0xff;
                if (v < 0x10) {
                    hex.append('0');
                }
                hex.append(Integer.toHexString(v));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5; the hash code keeps the name stable all the same.
            return Integer.toHexString(text.hashCode());
        }
    }

    /**
     * hash(url) plus the extension of the URL's last path segment, e.g. ".png"; no extension when
     * the path has none.
     */
    public static String fileNameFromUrl(String url) {
        String name = hash(url);
        if (TextUtils.isEmpty(url)) {
            return name;
        }
        String segment = Uri.parse(url).getLastPathSegment();
        if (segment != null) {
            int dot = segment.lastIndexOf('.');
            if (dot >= 0 && dot < segment.length() - 1) {
                String ext = segment.substring(dot);
                if (ext.length() <= 6 && ext.matches("\\.[A-Za-z0-9]+")) {
                    return name + ext;
                }
            }
        }
        return name;
    }
}
