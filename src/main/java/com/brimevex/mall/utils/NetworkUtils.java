package com.brimevex.mall.utils;

import android.content.Context;

/**
 * The network type, 0 when offline; see {@link NetworkTypes}.
 */
public class NetworkUtils extends NetworkTypes {

    /**
     * Like getNetworkType, with a toast about the problem when notify is set.
     */
    public static int checkNetwork(Context context, boolean notify) {
        return getNetworkType(context, notify);
    }
}
