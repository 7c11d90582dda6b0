/*
 * Handles the "userInfoUpdated" action by posting a RefreshUserInfoFromH5 event through
 * EventBusHelper; the data and callback are unused.
 */
package com.brimevex.mall.webview.process.action;

import android.os.Handler;
import android.os.Looper;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.business.my.event.RefreshUserInfoFromH5;
import com.brimevex.mall.helper.EventBusHelper;

import java.util.Map;

/**
 * h5用户信息更新
 */

public class UserInfoUpdateActionProcessor implements ActionProcess {
    @Override
    public void process(final MTWebView mtWebView, Map<String, String> data, String callback) {
        // Posting through a main-looper Handler puts the event post on the main thread, whatever
        // thread the action arrives on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBusHelper.post(new RefreshUserInfoFromH5());
            }
        });
    }

    @Override
    public String action() {
        return "userInfoUpdated";
    }
}
