package com.solrato.rn.bridge.processor.action;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.Collections;
import java.util.Map;

/**
 * Carries out the RN page's doAction for one action; the answer is {result: "1"} when it was done
 * and {result: "0"} when it could not be.
 */
public abstract class DoActionProcessor {

    public abstract String getAction();

    /** True when done; activity may be null when no page is in front. */
    protected abstract boolean perform(Activity activity, Map<String, String> data) throws Exception;

    public void process(Activity activity, Map<String, String> data, Promise promise) {
        boolean done;
        try {
            done = perform(activity, data == null ? Collections.<String, String>emptyMap() : data);
        } catch (Exception e) {
            done = false;
        }
        if (promise != null) {
            WritableMap map = Arguments.createMap();
            map.putString("result", done ? "1" : "0");
            promise.resolve(map);
        }
    }
}
