package com.brimevex.mall.launch;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Report kinds of the splash ad: impression, strategy success, failure, jump click.
 */
@IntDef({EAdvertisingReportType.IMPRESSION, EAdvertisingReportType.STRATEGY_SUCCESS,
        EAdvertisingReportType.FAILURE, EAdvertisingReportType.JUMP})
@Retention(RetentionPolicy.SOURCE)
public @interface EAdvertisingReportType {
    int IMPRESSION = 0;
    int STRATEGY_SUCCESS = 1;
    int FAILURE = 2;
    int JUMP = 3;
}
