/*
 * Reads the active NetworkInfo from ConnectivityManager and maps it to an int code. When asked, it
 * shows a toast if no usable network exists, and the one-argument overload stays silent.
 */
package com.brimevex.mall.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkTypeUtil {
    /**
     * 返回 0：无网络或未知，1：WiFi，2：移动网络，3：APN 为 cmnet 的移动网络
     */
    public static int getNetworkType(Context context, boolean showError) {
        int netType = 0;
        ConnectivityManager connManager = null;

        try {
            // Any exception in this block, for example from a null context, is swallowed, and the
            // method returns 0.
            connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                if (showError) {
                    ToastUtils.showToast("网络未连接");
                }
                return netType;
            }
            if (!networkInfo.isAvailable()) {
                if (showError) {
                    ToastUtils.showToast("无效的网络链接");
                }
                return netType;
            }
            // A mobile network with empty extra info leaves netType at 0. Other extra info is
            // lower-cased before comparing, so "CMNET" gives 3 and any other value gives 2.
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                String extraInfo = networkInfo.getExtraInfo();
                if (!TextUtils.isEmpty(extraInfo)) {
                    if (extraInfo.toLowerCase().equals("cmnet")) {
                        netType = 3;
                    } else {
                        netType = 2;
                    }

                }
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                // Any type other than mobile or WiFi also returns 0.
                netType = 1;
            }
        } catch (Exception e) {

        }

        return netType;
    }

    public static int getNetworkType(Context context) {
        return getNetworkType(context, false);
    }
}
