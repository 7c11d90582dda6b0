package com.brimevex.mall.webview.process.action;

import android.text.TextUtils;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.utils.ToastUtils2;

import java.util.Map;

/**
 * JS "showRewardMsg": shows the reward the user just got, either the page's own text (msg) or
 * "+N推币" for coins=N.
 */
public class ShowRewardMsgActionProcessor implements ActionProcess {

    @Override
    public void process(MTWebView mtWebView, Map<String, String> param, String callback) {
        if (param == null) {
            return;
        }
        String msg = param.get("msg");
        if (TextUtils.isEmpty(msg)) {
            int coins = 0;
            try {
                coins = Integer.parseInt(param.get("coins"));
            } catch (Exception ignored) {
            }
            if (coins <= 0) {
                return;
            }
            msg = "+" + coins + "推币";
        }
        ToastUtils2.showLongToast(msg);
    }

    @Override
    public String action() {
        return "showRewardMsg";
    }
}
