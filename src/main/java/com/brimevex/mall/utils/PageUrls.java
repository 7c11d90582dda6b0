/*
 * Builds web page addresses by concatenating paths and query strings onto the base URLs from
 * ServerUrls. Most methods return a fixed page under getAppUrl; coinPageUrl uses getHelpUrl, and
 * myCouponPath returns a bare relative path with no base. withBottomTabParams and withTopTabParams
 * normalise any URL for tab pages: a leading slash is resolved against the app base, and default
 * query parameters are added only where not already set.
 */
package com.brimevex.mall.utils;

import android.net.Uri;
import android.text.TextUtils;

public class PageUrls {
    /**
     * No separator is inserted or removed, so the result is exactly the base followed by path.
     */
    public static String buildUrl(String path) {
        return ServerUrls.getAppUrl() + path;
    }

    public static String coinPageUrl() {
        return ServerUrls.getHelpUrl() + "page/coin.html";
    }

    public static String refundPageUrl() {
        return ServerUrls.getAppUrl() + "refund.html";
    }

    /**
     * orderID is appended as is, without URL encoding; a null id gives "order_id=null".
     */
    public static String refundFormUrlForOrder(String orderID) {
        return ServerUrls.getAppUrl() + "refund/form.html?order_id=" + orderID;
    }

    public static String refundFormUrl() {
        return ServerUrls.getAppUrl() + "refund/form.html";
    }

    public static String refundDetailUrl() {
        return ServerUrls.getAppUrl() + "refund/detail.html";
    }

    public static String groupUrl() {
        return ServerUrls.getAppUrl() + "group.html";
    }

    public static String logisticUrl() {
        return ServerUrls.getAppUrl() + "logistic.html";
    }

    public static String orderCheckoutUrl() {
        return ServerUrls.getAppUrl() + "order_checkout.html";
    }

    public static String orderUrl() {
        return ServerUrls.getAppUrl() + "order.html";
    }

    public static String cartOrderUrl() {
        return ServerUrls.getAppUrl() + "cart_order.html";
    }

    public static String messageListUrl(String type) {
        // The type value is substituted by %s without URL encoding.
        return String.format(ServerUrls.getAppUrl() + "x/message_list.html?type=%s", type);
    }

    public static String taskUrl() {
        // The tab parameters are appended as fixed text here, unlike withBottomTabParams, which
        // keeps values a URL already has.
        String url = buildUrl("x/task.html");
        url = url + "?__disable_token_cache=1&__replace=1&ref_page_name=bottom_tabbar";
        return url;
    }


    public static String primeUrl() {
        String url = buildUrl("x/prime.html");
        url = url + "?__disable_token_cache=1&__replace=1&ref_page_name=bottom_tabbar";
        return url;
    }


    /**
     * A URL starting with "/" is first joined to the app base, then __disable_token_cache,
     * __replace and ref_page_name are each appended only if missing or empty. For example,
     * "/x/a.html?ref_page_name=home" keeps home and gains __disable_token_cache=1 and __replace=1.
     */
    public static String withBottomTabParams(String url) {
        if (TextUtils.isEmpty(url)) return url;
        if (url.startsWith("/")) {
            url = buildUrl(url);
        }

        try {
            Uri parsed = Uri.parse(url);
            Uri.Builder builder = parsed.buildUpon();
            // An empty existing value counts as missing, so "?__replace=" gets a second
            // __replace=1 appended rather than having its value replaced.
            if (TextUtils.isEmpty(parsed.getQueryParameter("__disable_token_cache"))) {
                builder.appendQueryParameter("__disable_token_cache", "1");
            }

            if (TextUtils.isEmpty(parsed.getQueryParameter("__replace"))) {
                builder.appendQueryParameter("__replace", "1");
            }

            if (TextUtils.isEmpty(parsed.getQueryParameter("ref_page_name"))) {
                builder.appendQueryParameter("ref_page_name", "bottom_tabbar");
            }

            return builder.build().toString();


        } catch (Exception e) {
            // If parsing fails, the URL is returned as it stood after the slash handling, without
            // the added parameters.
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Same as withBottomTabParams except that ref_page_name defaults to top_tabbar.
     */
    public static String withTopTabParams(String url) {
        if (TextUtils.isEmpty(url)) return url;
        if (url.startsWith("/")) {
            url = buildUrl(url);
        }

        try {
            Uri parsed = Uri.parse(url);
            Uri.Builder builder = parsed.buildUpon();
            if (TextUtils.isEmpty(parsed.getQueryParameter("__disable_token_cache"))) {
                builder.appendQueryParameter("__disable_token_cache", "1");
            }

            if (TextUtils.isEmpty(parsed.getQueryParameter("__replace"))) {
                builder.appendQueryParameter("__replace", "1");
            }

            if (TextUtils.isEmpty(parsed.getQueryParameter("ref_page_name"))) {
                builder.appendQueryParameter("ref_page_name", "top_tabbar");
            }

            return builder.build().toString();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


    public static String guideUrl() {
        return ServerUrls.getAppUrl() + "x/guide.html";
    }

    public static String searchResultUrl() {
        return ServerUrls.getAppUrl() + "x/search_result.html";
    }

    public static String complaintFormUrl(String bmall, String bsn) {
        // bmall fills mall_id and bsn fills order_id, in that order, neither URL-encoded.
        return ServerUrls.getAppUrl() + String.format("x/mall_complaint_form.html?mall_id=%s&order_id=%s", bmall, bsn);
    }

    /**
     * Produces the same string as refundFormUrlForOrder.
     */
    public static String refundFormUrlByOrderId(String orderId) {
        return ServerUrls.getAppUrl() + "refund/form.html?order_id=" + orderId;
    }

    /**
     * A relative path only; callers must join it to a base themselves.
     */
    public static String myCouponPath() {
        return "mycoupon.html";
    }

    // Order and refund pages under the names the order list uses.
    public static String getRefundExpressUrl() {
        return buildUrl("refund/express.html");
    }
}
