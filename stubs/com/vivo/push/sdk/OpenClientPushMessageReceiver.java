// Stand-in for the vivo push SDK: without the vivo service no broadcast carries a message here.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.e.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage notificationMessage) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
