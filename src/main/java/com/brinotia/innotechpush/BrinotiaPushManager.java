package com.brinotia.innotechpush;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.brinotia.innotechpush.callback.PushReciver;
import com.brinotia.innotechpush.db.DbUtils;
import com.brinotia.innotechpush.sdk.SocketClientService;
import com.brinotia.innotechpush.sdk.SocketManager;
import com.brinotia.innotechpush.utils.AlarmManagerUtils;
import com.brinotia.innotechpush.utils.CommonUtils;
import com.brinotia.innotechpush.utils.LogUtils;
import com.brinotia.innotechpush.utils.UserActionUtil;

/**
 * Entry of the push SDK: starts the push socket and its heartbeat, and holds the app's receiver
 * for tapped notifications.
 */
public class BrinotiaPushManager {

    /**
     * Small icon of push notifications; the app icon when 0.
     */
    public static int pushIcon;

    private static final BrinotiaPushManager INSTANCE = new BrinotiaPushManager();
    private static PushReciver pushReciver;
    private Context appContext;

    private BrinotiaPushManager() {
    }

    public static BrinotiaPushManager getInstance() {
        return INSTANCE;
    }

    public void initPushSDK(Application application) {
        appContext = application;
        UserActionUtil.recordActionLog(application, "initPushSDK");
        initSocketPush(application);
        AlarmManagerUtils.setHeartAlarm(application);
    }

    /**
     * Starts the socket service (which connects the socket if it is down). Android may refuse a
     * start from the background; the next refresh tries again.
     */
    public void initSocketPush(Context context) {
        if (appContext == null) appContext = context.getApplicationContext();
        if (!CommonUtils.isCanRunService(context, SocketClientService.class.getName())) {
            LogUtils.e(context, "socket service cannot start now");
            return;
        }
        try {
            context.startService(new Intent(context, SocketClientService.class));
        } catch (Exception e) {
            DbUtils.addClientLog(context, 600, "start socket service failed: " + e.getMessage());
        }
    }

    public void terminate() {
        if (appContext == null) return;
        SocketManager.getInstance(appContext).close();
        try {
            appContext.stopService(new Intent(appContext, SocketClientService.class));
        } catch (Exception ignored) {
        }
    }

    public void setPushRevicer(PushReciver reciver) {
        pushReciver = reciver;
    }

    public static PushReciver getPushReciver() {
        return pushReciver;
    }

    /**
     * A notification was tapped before the app set its receiver: the tap is only recorded.
     */
    public static void brinotiaPushReciverIsNull(Context context) {
        UserActionUtil.recordActionLog(context, "push receiver is null, click dropped");
    }
}
