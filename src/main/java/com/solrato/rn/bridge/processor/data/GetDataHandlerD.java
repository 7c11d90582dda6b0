/*
 * Serves the "network" data type to the bridge by asking NetworkUtils2 for the network kind, using
 * the given activity or, when it is null, the stored app context.
 */
package com.solrato.rn.bridge.processor.data;

import android.app.Activity;

import com.solrato.base.config.AppContextStore;
import com.solrato.base.utils.NetworkUtils2;

/**
 * dataType "network": the network kind ("wifi", "4g", "none", ...).
 */
public class GetDataHandlerD extends GetDataProcessor {

    @Override
    public String getDataType() {
        return "network";
    }

    @Override
    protected String getValue(Activity activity, Object extra) throws Exception {
        return NetworkUtils2.getNetworkType(activity == null ? AppContextStore.getContext() : activity);
    }
}
