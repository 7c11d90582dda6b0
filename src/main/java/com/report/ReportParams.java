package com.report;

/**
 * Another name the callers use for a PageReporter. ReportActivity, ReportFragment and ReportDialog
 * implement it, so every report page can be handed over under this name.
 */
public interface ReportParams extends PageReporter {
}
