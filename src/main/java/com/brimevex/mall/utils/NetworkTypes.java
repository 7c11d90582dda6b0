/*
 * Classifies the active connection into the codes listed on getNetworkType, and can toast why no
 * network is usable. The one-argument form never toasts.
 */
package com.brimevex.mall.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkTypes {

    /**
     * 0: 无网络, 1: wifi, 2: 移动网络, 3: 移动网络(cmnet)
     */
    public static int getNetworkType(Context context, boolean errorNotify) {
        int netType = 0;
        // Any exception, for example from a null context, is swallowed, and the code set so far is
        // returned, normally 0.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null) {
                if (errorNotify) {
                    ToastUtils2.showToast("网络未连接");
                }
                return netType;
            }

            if (!info.isAvailable()) {
                if (errorNotify) {
                    ToastUtils2.showToast("无效的网络链接");
                }
                return netType;
            }
            // Connection types other than mobile and Wi-Fi leave the result at 0.
            int nType = info.getType();
            // A mobile connection with no extra info stays 0. The match is case-insensitive, so
            // "CMNET" gives 3 and any other non-empty value gives 2.
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                String extraInfo = info.getExtraInfo();
                if (!TextUtils.isEmpty(extraInfo)) {
                    if (extraInfo.toLowerCase().equals("cmnet")) {
                        netType = 3;
                    } else {
                        netType = 2;
                    }
                }
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = 1;
            }
        } catch (Exception e) {

        }
        return netType;
    }

    public static int getNetworkType(Context context) {
        return getNetworkType(context,false);
    }

}
