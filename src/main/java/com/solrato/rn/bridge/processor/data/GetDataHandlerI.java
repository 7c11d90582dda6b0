/*
 * Serves the "screenInfo" data type by packing the display metrics of the activity, or of the
 * stored app context when it is null, into one JSON string.
 */
package com.solrato.rn.bridge.processor.data;

import android.app.Activity;

import android.util.DisplayMetrics;
import com.solrato.base.config.AppContextStore;
import org.json.JSONObject;

/**
 * dataType "screenInfo": the screen width and height in px and its density (as JSON).
 */
public class GetDataHandlerI extends GetDataProcessor {

    @Override
    public String getDataType() {
        return "screenInfo";
    }

    @Override
    protected String getValue(Activity activity, Object extra) throws Exception {
        DisplayMetrics metrics = (activity == null ? AppContextStore.getContext() : activity).getResources().getDisplayMetrics();
        JSONObject json = new JSONObject();
        json.put("width", metrics.widthPixels);
        json.put("height", metrics.heightPixels);
        // For a 1080 by 2340 screen at density 2.75, the JSON holds width 1080, height 2340 and
        // density 2.75.
        json.put("density", (double) metrics.density);
        return json.toString();
    }
}
