package com.brimevex.mall.text;

import com.brimevex.mall.htmlspanner.HtmlSpanner;

/**
 * Older home of {@link com.brimevex.mall.utils.TextFormatter}: the same text and price helpers,
 * plus styling a server text written in HTML.
 */
public class TextFormatter extends com.brimevex.mall.utils.TextFormatter {

    /** The HTML text as styled text; see {@link HtmlSpanner}. */
    public CharSequence format(String html) {
        return new HtmlSpanner().fromHtml(html);
    }
}
