// Stand-in for React Native: base of a native module. Without a React host there is no current
// activity.
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    public abstract String getName();

    /**
     * Null: no React host, so no activity is in front of one.
     */
    protected final Activity getCurrentActivity() {
        return null;
    }
}
