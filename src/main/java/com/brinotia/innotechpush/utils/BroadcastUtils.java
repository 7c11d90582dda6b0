package com.brinotia.innotechpush.utils;

import android.content.Context;
import android.content.Intent;

import com.brinotia.innotechpush.config.BroadcastConstant;

/**
 * Broadcasts within this app's push components.
 */
public class BroadcastUtils {

    /**
     * The device's push identity changed (channel or token): asks the push service to refresh,
     * which registers again and sends a heartbeat carrying the new identity.
     */
    public static void sendUpdateUserInfoBroadcast(Context context) {
        Intent intent = new Intent(BroadcastConstant.ACTION_FRESH_PUSH + context.getPackageName());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
