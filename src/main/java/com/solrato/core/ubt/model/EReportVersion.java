package com.solrato.core.ubt.model;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Where a report goes: 2 the event database and report server, 3 the data tracker, 1 both.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({EReportVersion.ALL, EReportVersion.V2, EReportVersion.V3})
public @interface EReportVersion {
    int ALL = 1;
    int V2 = 2;
    int V3 = 3;
}
