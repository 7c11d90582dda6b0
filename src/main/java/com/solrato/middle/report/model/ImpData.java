/*
 * A report impression with an added time value and owning page reporter; getPageId gives an empty
 * string when page or its info is missing.
 */
package com.solrato.middle.report.model;

import com.report.ResImp;
import com.report.PageReporter;

/**
 * 带时长记录的上报数据
 *
 */
public class ImpData extends ResImp {

    public ImpData(String id, String resType, String desc) {
        super(id, resType, desc);
    }

    public long time;
    public PageReporter page;

    public String getPageId() {
        return page != null && page.getPageInfo() != null ? page.getPageInfo().pageId : "";
    }
}
