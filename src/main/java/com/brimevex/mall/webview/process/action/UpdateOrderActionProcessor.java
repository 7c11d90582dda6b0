/*
 * Handles the "orderUpdated" action by posting a TextEvent.TextEventSubtype on the default
 * EventBus; the data and callback are ignored, and the page gets no reply.
 */
package com.brimevex.mall.webview.process.action;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.event.TextEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单更新通知
 */

public class UpdateOrderActionProcessor implements ActionProcess {
    @Override
    public void process(MTWebView mtWebView, Map<String, String> data, String callback) {
        TextEvent.TextEventSubtype eventSubtype = new TextEvent.TextEventSubtype();
        EventBus.getDefault().post(eventSubtype);
    }

    @Override
    public String action() {
        return "orderUpdated";
    }
}
