/*
 * Receives the three message kinds delivered by the com.coloros.mcssdk PushService base class.
 * Each override runs the base handler first, then passes a labelled string form of the message to
 * LogUtils.e.
 */
package com.brinotia.innotechpush.service;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.e.AppMessage;
import com.coloros.mcssdk.e.CommandMessage;
import com.coloros.mcssdk.e.SptDataMessage;
import com.brinotia.innotechpush.utils.LogUtils;

public class OppoPushService extends PushService {
    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);
        LogUtils.e(context, "commandMessage" + commandMessage);
    }

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);
        LogUtils.e(context, "appMessage" + appMessage);
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        // Unlike the other two overrides, the base handler here gets the application context
        // rather than the context passed in.
        super.processMessage(context.getApplicationContext(), sptDataMessage);
        LogUtils.e(context, "sptDataMessage" + sptDataMessage);
    }
}
