/*
 * Registers one static receiver with ITMessageClient through init. Every notify posts
 * UpdateUnreadCount on the event bus. Unless the app is in the foreground or the snapshot message
 * came from the user's own uid, notifyNewMsg then builds a notification that opens
 * InternalActivity. The application context kept by init is state that notifyNewMsg needs; before
 * init, nothing is shown.
 */
package com.brinotia.im;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.brinotia.im.bean.UpdateUnreadCount;
import com.brinotia.innotechchat.ITMessageClient;
import com.brinotia.innotechchat.callback.IMNotifyReceiver;
import com.brinotia.innotechchat.data.Msg;
import com.brinotia.innotechchat.data.Thread;
import com.brinotia.innotechpush.InternalActivity;
import com.brimevex.mall.helper.EventBusHelper;

/**
 * Watches incoming messages for the whole process: each one asks for the unread count to be read
 * again, and while the app is in the background a received message also shows a system
 * notification; a tap goes the way of a push tap (schema "chat" with the sender's csid) to that
 * conversation.
 */
public class IMNotificationManager {

    private static final String CHANNEL_ID = "brinotia_im";
    /**
     * A fixed id, so each new notification replaces the previous one instead of stacking.
     */
    private static final int NOTIFICATION_ID = 0x1a7;

    private static Context appContext;
    private static final IMNotifyReceiver RECEIVER = new IMNotifyReceiver() {
        @Override
        public void onNotifyResponse(Thread thread) {
            // Posted before the filters below, so the unread count also refreshes for the user's
            // own messages and while the app is in the foreground.
            EventBusHelper.post(new UpdateUnreadCount());
            Msg msg = thread != null ? thread.getSnap_msg() : null;
            if (msg == null || BrinotiaIMManager.getInstance().isAPPInForeGround()
                    || TextUtils.equals(msg.getFrom_uid(), ITMessageClient.getUid())) {
                return;
            }
            notifyNewMsg(msg);
        }
    };

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Unregistering before registering lets init run again without adding RECEIVER a second
        // time.
        ITMessageClient.unRegisterNotifyReceiver(RECEIVER);
        ITMessageClient.registerNotifyReceiver(RECEIVER);
    }

    private static void notifyNewMsg(Msg msg) {
        if (appContext == null) return;
        NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android accepts re-creating an existing channel, so this can run for every
            // notification.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Only a type 0 message with content shows its text; any other message shows the generic
        // line.
        String text = msg.getType() == 0 && !TextUtils.isEmpty(msg.getContent()) ? msg.getContent() : "你收到一条新消息";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(appContext.getApplicationInfo().icon)
                .setContentTitle(appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()))
                .setContentText(text)
                .setAutoCancel(true);
        Intent open = new Intent(appContext, InternalActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("schema", "chat").putExtra("csid", msg.getFrom_csid());
        // FLAG_IMMUTABLE exists from API 23 on. With request code 0 and FLAG_UPDATE_CURRENT, each
        // new notification overwrites the csid extra of the previous PendingIntent.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        builder.setContentIntent(PendingIntent.getActivity(appContext, 0, open, flags | PendingIntent.FLAG_UPDATE_CURRENT));
        nm.notify(NOTIFICATION_ID, builder.build());
    }
}
