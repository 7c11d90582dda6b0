package com.brimevex.mall.router;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Tells whether two links name the same page.
 */
public class UrlMatcher {

    /**
     * With ignoreQuery the query and fragment are left out of the comparison (scheme, host, port
     * and path must match); without it the links must be equal. Empty links never match.
     */
    public static boolean matches(String url, String other, boolean ignoreQuery) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(other)) {
            return false;
        }
        if (!ignoreQuery) {
            return url.equals(other);
        }
        Uri a = Uri.parse(url);
        Uri b = Uri.parse(other);
        return TextUtils.equals(a.getScheme(), b.getScheme())
                && TextUtils.equals(a.getHost(), b.getHost())
                && a.getPort() == b.getPort()
                && TextUtils.equals(trimSlash(a.getPath()), trimSlash(b.getPath()));
    }

    private static String trimSlash(String path) {
        if (path == null) {
            return "";
        }
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
