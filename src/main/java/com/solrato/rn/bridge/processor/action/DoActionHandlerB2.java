/*
 * Handles "copy". With no activity in front, the application context is used instead. The answer
 * is the return value of ClipboardUtils.copyText, including when content is missing.
 */
package com.solrato.rn.bridge.processor.action;

import android.app.Activity;

import com.solrato.base.config.AppContextStore;
import com.solrato.storage.ClipboardUtils;
import java.util.Map;

/**
 * action "copy": puts data.content on the clipboard.
 */
public class DoActionHandlerB2 extends DoActionProcessor {

    @Override
    public String getAction() {
        return "copy";
    }

    @Override
    protected boolean perform(Activity activity, Map<String, String> data) throws Exception {
        return ClipboardUtils.copyText(activity == null ? AppContextStore.getContext() : activity, data.get("content"));
    }
}
