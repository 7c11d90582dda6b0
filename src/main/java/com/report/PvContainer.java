package com.report;

/**
 * PVContainer whose child pages are IpvPages. A plain PageReporter child is taken only when it is
 * an IpvPage.
 */
public interface PvContainer extends PVContainer {
    @Override
    IpvPage getCurrentPage();

    void updateCurrentPage(IpvPage currentPage);

    @Override
    default void updateCurrentPage(PageReporter currentPage) {
        if (currentPage instanceof IpvPage) {
            updateCurrentPage((IpvPage) currentPage);
        }
    }
}
