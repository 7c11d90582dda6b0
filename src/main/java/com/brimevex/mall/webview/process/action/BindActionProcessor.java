/*
 * Handles the "bind" action by copying the event and handler values from the parameters into a
 * BindEvent and registering it with the web view's H5BindEventHelper.
 */
package com.brimevex.mall.webview.process.action;

import com.solrato.base.util.CollectionUtil;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.webview.H5BindEventHelper;

import java.util.Map;

/**
 * 绑定事件
 */

public class BindActionProcessor implements ActionProcess {

    @Override
    public void process(MTWebView mtWebView, Map<String, String> param, String callback) {
        // A null or empty parameter map ends the call before the web view is touched.
        if (CollectionUtil.isMapEmpty(param)) {
            return;
        }

        if (mtWebView == null) {
            return;
        }

        // Without a helper the request is dropped silently; a missing event or handler key reaches
        // the helper as null.
        H5BindEventHelper h5BindEventHelper = mtWebView.getH5BindEventHelper();
        if (h5BindEventHelper != null) {
            H5BindEventHelper.BindEvent bindEvent = new H5BindEventHelper.BindEvent();
            bindEvent.event = param.get("event");
            bindEvent.handler = param.get("handler");
            h5BindEventHelper.bindEvent(bindEvent);
        }
    }


    @Override
    public String action() {
        return "bind";
    }
}
