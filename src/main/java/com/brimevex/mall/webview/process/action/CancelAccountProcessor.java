/*
 * Handles "cancelAccount": logs the user out through AppCleanHelper.logout2, then routes to
 * /main/main with pageIndex 0.
 */
package com.brimevex.mall.webview.process.action;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.util.AppCleanHelper;

import java.util.Map;

/**
 * cancelAccount
 */
//账号注销
public class CancelAccountProcessor implements ActionProcess {
    @Override
    public void process(MTWebView mtWebView, Map<String, String> param, String callback) {

        // Logout runs first, so navigation to the main page starts only after logout2 has
        // returned.
        AppCleanHelper.logout2();
        //跳转至首页
        ARouter.getInstance().build("/main/main").withInt("pageIndex", 0).navigation();
    }

    @Override
    public String action() {
        return "cancelAccount";
    }
}
