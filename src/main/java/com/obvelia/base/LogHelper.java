/*
 * Forwards error-reporting setup and each thrown exception to the shared ErrorReport instance.
 */
package com.obvelia.base;

import com.github.galnobex.libs.basic.warn.ErrorReport;

public class LogHelper {

    public static void setLogEnabled(boolean enable) {
        ErrorReport.getInstance().init(enable, "YOUR_ACCESS_TOKEN");
    }

    public static void logError(Throwable t) {
        ErrorReport.getInstance().report(t);
    }
}
