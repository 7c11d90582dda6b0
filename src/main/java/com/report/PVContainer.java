/*
 * A PageReporter that also records and exposes its current child page.
 */
package com.report;

public interface PVContainer extends PageReporter {
    void updateCurrentPage(PageReporter currentPage);

    PageReporter getCurrentPage();
}
