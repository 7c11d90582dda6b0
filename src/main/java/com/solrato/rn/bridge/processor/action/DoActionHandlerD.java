/*
 * Handles "openUrl". It needs both an activity and a non-empty url, otherwise it returns false.
 * The url goes to AppRouter.openUrl unchanged, and true is returned once that call returns without
 * throwing.
 */
package com.solrato.rn.bridge.processor.action;

import android.app.Activity;

import android.text.TextUtils;
import com.brimevex.mall.router.AppRouter;
import java.util.Map;

/**
 * action "openUrl": opens data.url in the app's browser page.
 */
public class DoActionHandlerD extends DoActionProcessor {

    @Override
    public String getAction() {
        return "openUrl";
    }

    @Override
    protected boolean perform(Activity activity, Map<String, String> data) throws Exception {
        String url = data.get("url");
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        AppRouter.openUrl(activity, url, null);
        return true;
    }
}
