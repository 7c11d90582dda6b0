package com.brimevex.mall.router;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Brings a link to the form the router opens: "go?path=..." links are split into their route and
 * page links resolved, see {@link SchemeUtils#transformScheme(String)}.
 */
public class UriNormalizer {

    public static Uri normalize(Uri uri) {
        if (uri == null) {
            return null;
        }
        String normalized = SchemeUtils.transformScheme(uri.toString());
        return TextUtils.isEmpty(normalized) ? uri : Uri.parse(normalized);
    }
}
