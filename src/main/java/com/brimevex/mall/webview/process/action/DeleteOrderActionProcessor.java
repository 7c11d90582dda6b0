/*
 * Handles "deleteOrder" by posting a new TextEvent.TextEventSubtype on the default EventBus. The
 * parameters and the callback are ignored, so the page gets no reply.
 */
package com.brimevex.mall.webview.process.action;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.event.TextEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 删除订单后发送事件
 */

public class DeleteOrderActionProcessor implements ActionProcess {

    @Override
    public void process(final MTWebView mtWebView, Map<String, String> parameters, final String callBack) {
        TextEvent.TextEventSubtype dataEvent = new TextEvent.TextEventSubtype();
        EventBus.getDefault().post(dataEvent);
    }


    @Override
    public String action() {
        return "deleteOrder";
    }
}
