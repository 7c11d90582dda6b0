package com.solrato.base.utils;

import android.content.Context;

/**
 * Notification permission helpers plus the network check a notifier needs before posting.
 */
public class NetworkUtils3 extends NotificationUtils {

    public static boolean isAvailable(Context context) {
        return NetworkUtils2.isNetworkAvailable(context);
    }
}
