package com.solrato.base.expand;

import com.report.PageReporter;

/**
 * The older name of {@link ReportAdapterWrapper}: wraps a list adapter so rows report their
 * exposure to the page.
 */
public class AdapterWrapper extends ReportAdapterWrapper {

    public AdapterWrapper(PageReporter reporter) {
        super(reporter);
    }
}
