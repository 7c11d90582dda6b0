package com.brinotia.innotechpush.utils;

import android.content.Context;

import com.brinotia.innotechpush.db.DbUtils;

/**
 * Records what the push service did, for the client log the server can ask for.
 */
public class UserActionUtil {

    public static final int ACTION_LOG_CODE = 100;

    public static void recordActionLog(Context context, String action) {
        LogUtils.e(context, action);
        DbUtils.addClientLog(context, ACTION_LOG_CODE, action);
    }
}
