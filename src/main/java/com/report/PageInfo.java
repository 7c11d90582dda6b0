package com.report;

import java.io.Serializable;

/**
 * One page instance in the report chain: name, per-visit id and key param. reported marks that a
 * page view was already sent under pageId, so the next one needs a fresh id.
 */
public class PageInfo implements Serializable {
    public String pageName;
    public String pageId;
    public String keyParam;
    public boolean reported;

    @Override
    public String toString() {
        return "PageInfo{" +
                "pageName='" + pageName + '\'' +
                ", pageId='" + pageId + '\'' +
                ", keyParam='" + keyParam + '\'' +
                ", reported=" + reported +
                '}';
    }
}
