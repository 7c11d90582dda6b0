// Stand-in for the Pangle (TT) ad SDK: there is no SDK to start, so init only logs.
package com.bykv.vk.openvk;

import android.content.Context;
import android.util.Log;

public class TTVfSdk {

    public static void init(Context context, TTVfConfig config) {
        Log.i("TTVfSdk", "ad SDK not available, init skipped for app " + (config == null ? null : config.getAppId()));
    }
}
