/*
 * Contract for handlers of events raised by H5 pages: each implementation does the work in process
 * and names its action in action.
 */
package com.brimevex.mall.webview.process.action;

import com.brimevex.mall.business.home.view.MTWebView;

import java.util.Map;

/**
 * H5页面触发的事件处理回调
 */

public interface ActionProcess {

    void process(MTWebView mtWebView, Map<String, String> param, String callback);
    String action();

}
