package com.brimevex.mall.util;

import com.brimevex.mall.utils.TextFormatter;

/**
 * Null-safe Uri parsing; see {@link TextFormatter#parseUri(String)}.
 */
public class UriUtils {

    public static android.net.Uri parseUri(String url) {
        return TextFormatter.parseUri(url);
    }
}
