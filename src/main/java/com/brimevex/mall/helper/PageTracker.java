package com.brimevex.mall.helper;

import com.report.PageInfo;
import com.report.PageReporter;

/**
 * 上报用的页面信息
 */

public class PageTracker{
    //来源页面信息
    PageInfo refPageInfo;
    //父页面信息
    PageInfo pageInfo;
    //父页面的PageReporter
    PageReporter tracker;

    public PageInfo getRefPageInfo() {
        return refPageInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public PageReporter getTracker() {
        return tracker;
    }

    /**
     * Runs only when the parent differs, isUpdateTracker is set, or pageInfo is still null. The first time, both infos are
     * copied from the parent. After that, the current page becomes the ref page. The constructor
     * leaves pageInfo null.
     */
    public void updateTracker(PageReporter parentTracker, boolean isUpdateTracker) {
        if (parentTracker != null) {
            if (tracker != parentTracker || isUpdateTracker || pageInfo == null) {
                if (pageInfo == null) {
                    pageInfo = parentTracker.getPageInfo();
                    refPageInfo = parentTracker.getRefPageInfo();
                    tracker = parentTracker;
                }else{
                    refPageInfo = pageInfo;
                    tracker = parentTracker;
                    pageInfo = tracker.getPageInfo();
                }
            }
        }
    }

    public PageTracker(PageReporter parentreporter) {
        this.tracker = parentreporter;
    }
}
