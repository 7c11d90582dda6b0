/*
 * Handles the "setPageInfo" action by building page report info from the action data and storing
 * it on the web view, where later actions read it through getPage.
 */
package com.brimevex.mall.webview.process.action;

import com.brimevex.mall.business.home.view.MTWebView;
import com.report.PageReportHelper;

import java.util.Map;

/**
 * Set Page
 */

public class SetPageActionProcessor implements ActionProcess {
    @Override
    public void process(MTWebView mtWebView, Map<String, String> data, String callback) {
        mtWebView.setPage(PageReportHelper.pageFromMap(data));
    }

    @Override
    public String action() {
        return "setPageInfo";
    }
}
