/*
 * Handles "toast". A missing or empty msg returns false without showing anything, and
 * DoActionProcessor.process reports that as result "0". Otherwise the text is shown and true is
 * returned.
 */
package com.solrato.rn.bridge.processor.action;

import android.app.Activity;

import android.text.TextUtils;
import com.brimevex.mall.utils.ToastUtils;
import java.util.Map;

/**
 * action "toast": shows data.msg as a toast.
 */
public class DoActionHandlerA2 extends DoActionProcessor {

    @Override
    public String getAction() {
        return "toast";
    }

    @Override
    protected boolean perform(Activity activity, Map<String, String> data) throws Exception {
        String msg = data.get("msg");
        if (TextUtils.isEmpty(msg)) {
            return false;
        }
        ToastUtils.show(msg);
        return true;
    }
}
