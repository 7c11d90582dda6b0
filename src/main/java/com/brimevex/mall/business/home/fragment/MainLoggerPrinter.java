/*
 * Printer that sends every line it receives to AppLogger debug output under the TimeTracker tag.
 */
package com.brimevex.mall.business.home.fragment;

import android.util.Printer;

import com.brimevex.mall.utils.AppLogger;

public class MainLoggerPrinter implements Printer {
    @Override
    public void println(String x) {
        AppLogger.debug("TimeTracker",x);
    }
}
