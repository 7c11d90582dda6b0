// Stand-in for the iclicash CPC ad SDK: there is no ad JS bridge, so none is handed out.
package com.iclicash.advlib.ui.front;

import android.content.Context;

import com.iclicash.advlib.__remote__.framework.Ch4omeFw;

import java.util.Map;

public class ADBrowser {

    /**
     * Null: no ad SDK, so the web page gets no ad interface.
     */
    public static Object getADJavaScriptInterface(Context context, Map<String, String> dataMap,
                                                  Ch4omeFw.ICh4omeLike report) {
        return null;
    }
}
