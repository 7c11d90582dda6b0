/*
 * Handles "setData". A missing or empty key returns false and stores nothing. Otherwise
 * data.value, which may be null, is written under key through WebSPUtil.putString, and true is
 * returned whatever that store does.
 */
package com.solrato.rn.bridge.processor.action;

import android.app.Activity;

import android.text.TextUtils;
import com.brimevex.mall.webview.WebSPUtil;
import java.util.Map;

/**
 * action "setData": stores data.value under data.key (read back by getData).
 */
public class DoActionHandlerG extends DoActionProcessor {

    @Override
    public String getAction() {
        return "setData";
    }

    @Override
    protected boolean perform(Activity activity, Map<String, String> data) throws Exception {
        String key = data.get("key");
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        WebSPUtil.putString(key, data.get("value"));
        return true;
    }
}
