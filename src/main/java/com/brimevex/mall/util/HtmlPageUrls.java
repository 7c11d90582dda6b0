package com.brimevex.mall.util;

import com.brimevex.mall.utils.PageUrls;

/**
 * H5 pages opened from the message center, chat and user center; see {@link PageUrls}.
 */
public class HtmlPageUrls {

    /**
     * The system message list.
     */
    public static String getMessageListUrl() {
        return PageUrls.messageListUrl("system");
    }

    public static String getOrderUrl() {
        return PageUrls.orderUrl();
    }

    public static String getCoinFlowUrl() {
        return PageUrls.coinPageUrl();
    }
}
