package com.solrato.track.pagebehavior;

import com.google.gson.Gson;

/**
 * One page-resume report: the page, its screen, and the touch, scroll and activity records.
 * toString gives the JSON that is sent.
 */
public class PageReportDTO {
    public PageContextDTO context;
    public String pageId;
    public String touch;
    public String scroll;
    public String activity;

    public PageReportDTO(PageContextDTO context, String pageId, String touch, String scroll, String activity) {
        this.context = context;
        this.pageId = pageId;
        this.touch = touch;
        this.scroll = scroll;
        this.activity = activity;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
