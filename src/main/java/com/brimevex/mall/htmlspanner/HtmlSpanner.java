package com.brimevex.mall.htmlspanner;

import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Turns the small HTML snippets the server sends (price notes, share texts, service notes) into
 * styled text: the tags Android's HTML reader knows (b, i, font color, br, p, div...) become
 * spans; CSS style attributes are left out. Trailing blank lines are trimmed.
 */
public class HtmlSpanner {

    public Spanned fromHtml(String html) {
        if (html == null) {
            return new SpannableStringBuilder();
        }
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(html);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        int end = builder.length();
        while (end > 0 && Character.isWhitespace(builder.charAt(end - 1))) {
            end--;
        }
        if (end < builder.length()) {
            builder.delete(end, builder.length());
        }
        return builder;
    }
}
