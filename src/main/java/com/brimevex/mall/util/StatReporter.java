package com.brimevex.mall.util;

import com.brimevex.mall.utils.ReportDataUtils;

import java.util.HashMap;

/**
 * Statistics reports of this package's callers; API timing and errors and upgrade prompts are the
 * reports of {@link ReportDataUtils}.
 */
public class StatReporter extends ReportDataUtils {

    /**
     * An IM failure: the SDK's message and error code.
     */
    public static void reportImFailure(String message, String errorCode) {
        reportImFail("im", errorCode, message);
    }

    /**
     * One loaded page of search results: the words, sort, items shown, total, page index,
     * corrected words, whether the words are blocked, and the load time in ms.
     */
    public static void reportSearch(String keyword, String sort, String count, String total, String index,
                                    String correctedKeyword, String isBlack, String loadMillis) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "action.search");
        map.put("keyword", keyword);
        map.put("sort", sort);
        map.put("count", count);
        map.put("total", total);
        map.put("index", index);
        map.put("qc", correctedKeyword);
        map.put("is_black", isBlack);
        map.put("use_time", loadMillis);
        sendWithCommonParams(map);
    }
}
