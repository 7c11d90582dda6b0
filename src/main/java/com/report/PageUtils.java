package com.report;

import java.util.HashMap;

/**
 * Page ids and referrer maps for screens that open another page.
 */
public final class PageUtils {
    private PageUtils() {
    }

    /**
     * The "ref_*" map for the next page, with posId as its ref_pos_id. A null reporter gives null.
     */
    public static HashMap<String, String> buildRefParams(PageReporter reporter, String posId) {
        if (reporter == null) {
            return null;
        }
        return PageReportHelper.toRefMap(reporter.getPageInfo(), new ResImp(posId, null, null));
    }

    public static String buildGoodsUrl(String goodsId) {
        return PageReportHelper.goodsUrl(goodsId);
    }

    /**
     * name + server time + the signed-in user's id (a random string when signed out).
     */
    public static String buildUserPageId(String name) {
        return PageReportHelper.appendUidSuffix(name);
    }
}
