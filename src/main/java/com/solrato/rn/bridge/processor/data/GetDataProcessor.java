package com.solrato.rn.bridge.processor.data;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

/**
 * Answers the RN page's getData for one dataType: the value goes back as {result: "..."}.
 */
public abstract class GetDataProcessor {

    public abstract String getDataType();

    /** The value asked for; activity may be null when no page is in front. */
    protected abstract String getValue(Activity activity, Object extra) throws Exception;

    public void process(Activity activity, Object extra, Promise promise) {
        String value;
        try {
            value = getValue(activity, extra);
        } catch (Exception e) {
            value = "";
        }
        if (promise != null) {
            WritableMap map = Arguments.createMap();
            map.putString("result", value == null ? "" : value);
            promise.resolve(map);
        }
    }
}
