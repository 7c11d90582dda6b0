/*
 * Serves the "statusBarHeight" data type by looking up the platform's status_bar_height dimension
 * by name and returning its pixel size as text.
 */
package com.solrato.rn.bridge.processor.data;

import android.app.Activity;

import android.content.res.Resources;
import com.solrato.base.config.AppContextStore;

/**
 * dataType "statusBarHeight": the status bar height in px.
 */
public class GetDataHandlerF extends GetDataProcessor {

    @Override
    public String getDataType() {
        return "statusBarHeight";
    }

    @Override
    protected String getValue(Activity activity, Object extra) throws Exception {
        Resources res = (activity == null ? AppContextStore.getContext() : activity).getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier answers 0 when no such resource exists, so a missing dimension reports "0"
        // instead of throwing.
        return String.valueOf(id > 0 ? res.getDimensionPixelSize(id) : 0);
    }
}
