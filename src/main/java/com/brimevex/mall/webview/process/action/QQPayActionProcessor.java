/*
 * Answers to the "qqPay" action name; its process method leaves the web view, parameters and
 * callback untouched.
 */
package com.brimevex.mall.webview.process.action;

import com.brimevex.mall.business.home.view.MTWebView;

import java.util.Map;

/**
 * qqPay
 */

public class QQPayActionProcessor implements ActionProcess {

    @Override
    public void process(MTWebView mtWebView, Map<String, String> param, String callback) {

    }

    @Override
    public String action() {
        return "qqPay";
    }
}
