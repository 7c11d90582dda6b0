/*
 * Tracks the current and previous page under a root page. When the root is a PVContainer, the root
 * is never recorded as current, and its info is not returned.
 */
package com.report;

public class PageRefTracker {
    PageReporter rootPage;
    PageReporter lastPage;
    PageReporter currentPage;

    public PageRefTracker(PageReporter rootPage) {
        this.rootPage = rootPage;
    }

    public PageInfo getLastPageInfo() {
        return lastPage == null ? null : lastPage.getPageInfo();
    }

    public PageInfo getCurrentPageInfo() {
        // Returns null before any page has been set.
        return currentPage == null || (currentPage == rootPage && rootPage instanceof PVContainer) ? null : currentPage.getPageInfo();
    }


    public PageReporter getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(PageReporter newPage) {
        // Repeating the same page, or setting the root when it is a container, is ignored, so lastPage
        // keeps the previous distinct page.
        if ((currentPage != null && currentPage == newPage) || (newPage == this.rootPage && this.rootPage instanceof PVContainer)) {
            return;
        }
        lastPage = currentPage;
        currentPage = newPage;
    }
    public PageInfo getPageInfo() {
        return getCurrentPageInfo();
    }

    public PageInfo getRefPageInfo() {
        return getLastPageInfo();
    }

    public void updateCurrentPage(PageReporter newPage) {
        setCurrentPage(newPage);
    }
}
