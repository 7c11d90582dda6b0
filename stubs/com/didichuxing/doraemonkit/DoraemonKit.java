// Stand-in for DoraemonKit (the debug tool panel): the tool is not present, so nothing is shown.
package com.didichuxing.doraemonkit;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class DoraemonKit {

    private static WebDoorCallback webDoorCallback;

    public static void install(Application app, List<?> selfKits, String productId) {
        Log.i("DoraemonKit", "debug tool panel not available");
    }

    public static void setAwaysShowMainIcon(boolean show) {
    }

    public static void setWebDoorCallback(WebDoorCallback callback) {
        webDoorCallback = callback;
    }

    public static void show() {
        Log.i("DoraemonKit", "debug tool panel not available");
    }

    public interface WebDoorCallback {
        void overrideUrlLoading(Context context, String url);
    }
}
