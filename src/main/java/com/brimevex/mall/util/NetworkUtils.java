package com.brimevex.mall.util;

import android.content.Context;

/**
 * The network type, 0 when offline; see {@link NetworkTypeUtil}.
 */
public class NetworkUtils extends NetworkTypeUtil {

    public static int getNetworkState(Context context) {
        return getNetworkType(context);
    }
}
