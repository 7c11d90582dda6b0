/*
 * Handles the "back" action by calling back(true) on the web view; the parameter map and callback
 * are not read.
 */
package com.brimevex.mall.webview.process.action;

import com.brimevex.mall.business.home.view.MTWebView;

import java.util.Map;

public class BackActionProcessor implements ActionProcess {
    @Override
    public void process(MTWebView mtWebView, Map<String, String> param, String callback) {
        mtWebView.back(true);
    }

    @Override
    public String action() {
        return "back";
    }
}
