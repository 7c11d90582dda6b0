package com.solrato.rn.bridge.processor.data;

import android.app.Activity;

import com.solrato.base.config.AppContextStore;
import com.solrato.storage.ClipboardUtils;

/**
 * dataType "clipboard": the clipboard text ("" when empty).
 */
public class GetDataHandlerJ extends GetDataProcessor {

    @Override
    public String getDataType() {
        return "clipboard";
    }

    @Override
    protected String getValue(Activity activity, Object extra) throws Exception {
        CharSequence text = ClipboardUtils.getText(activity == null ? AppContextStore.getContext() : activity);
        // getText answers null for an empty or unreadable clipboard, and that becomes "" here.
        return text == null ? "" : text.toString();
    }
}
