package com.brinotia.im.util;

import com.brimevex.mall.utils.ReportDataUtils;

/**
 * Reports IM failures: the kind of failure, the server's code and message (the app's "IMFail"
 * event).
 */
public class MtIMReportUtil {

    public static void reportIMError(String kind, String code, String message) {
        IMErrorReporter.log("it_chat", "im error " + kind + " code " + code + " " + message);
        ReportDataUtils.reportImFail(kind, code, message);
    }
}
