package com.sylelix.innosdk.utils;

import android.util.Log;

import java.util.List;

/**
 * The SDK never lets its own errors reach the app: they are logged here.
 */
public class ErrorLogger {

    private static final String TAG = "InnoSdk";

    public static void log(Throwable e) {
        Log.w(TAG, "inno sdk error", e);
    }

    /**
     * The mean of the readings (0 for none), e.g. the battery level over the last readings.
     */
    public static double summarize(List<Double> values) {
        if (values == null || values.isEmpty()) return 0;
        double sum = 0;
        int n = 0;
        for (Double v : values) {
            if (v != null) {
                sum += v;
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }
}
