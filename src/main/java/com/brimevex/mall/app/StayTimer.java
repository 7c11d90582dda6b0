package com.brimevex.mall.app;

import android.os.SystemClock;

import com.brimevex.mall.utils.ReportDataUtils;
import com.report.PageReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures how long a page stays in front (from start() to stop()) and reports each stay of at
 * least the given number of seconds as a page leave, with the page's key parameter.
 */
public class StayTimer {

    private final int minSeconds;
    private final String keyParam;
    private final Map<String, String> extras;
    private PageReporter page;
    private long startedAt = -1;

    public StayTimer(int minSeconds, String keyParam, Map<String, String> extras) {
        this.minSeconds = minSeconds;
        this.keyParam = keyParam;
        this.extras = extras;
    }

    public void bindPage(PageReporter page) {
        this.page = page;
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startedAt < 0) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - startedAt;
        startedAt = -1;
        if (duration < minSeconds * 1000L) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (extras != null) {
            params.putAll(extras);
        }
        if (keyParam != null) {
            params.put("key_param", keyParam);
        }
        ReportDataUtils.reportPageLeave(page, duration, params);
    }
}
