/*
 * Handles "clearData". It ignores the activity and the data and answers with the boolean that
 * WebSPUtil.clear returns, so it works even with no page in front.
 */
package com.solrato.rn.bridge.processor.action;

import android.app.Activity;

import com.brimevex.mall.webview.WebSPUtil;
import java.util.Map;

/**
 * action "clearData": removes everything stored by setData.
 */
public class DoActionHandlerN extends DoActionProcessor {

    @Override
    public String getAction() {
        return "clearData";
    }

    @Override
    protected boolean perform(Activity activity, Map<String, String> data) throws Exception {
        return WebSPUtil.clear();
    }
}
