package com.brimevex.mall.frgt.v3.page;

import com.report.IpvPage;
import com.report.PageInfo;

/**
 * Which page of a host (e.g. a store with its tab pages) is the one shown, so reports can be
 * attributed to it: the host itself until a child page is set.
 */
public class PageTracker {

    private final IpvPage host;
    private IpvPage current;

    public PageTracker(IpvPage host) {
        this.host = host;
    }

    /**
     * The page shown: the child page set last, or the host.
     */
    public IpvPage getCurrentPage() {
        return current != null ? current : host;
    }

    public void setCurrentPage(IpvPage page) {
        this.current = page;
    }

    /**
     * Whether the host itself is the page shown.
     */
    public boolean isHostPage() {
        return current == null || current == host;
    }

    /**
     * The referrer of the page shown, or null.
     */
    public PageInfo getRefPageInfo() {
        IpvPage page = getCurrentPage();
        return page == null ? null : page.getRefPageInfo();
    }

    /**
     * The page info of the page shown, or null.
     */
    public PageInfo getCurrentPageInfo() {
        IpvPage page = getCurrentPage();
        return page == null ? null : page.getPageInfo();
    }
}
