package com.brimevex.mall.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.brimevex.mall.app.MainApp;

/**
 * Posts the app's notifications on their channels (created on first use from Android O).
 */
public class MTNotificationUtil {

    public enum NotificationType {
        CALL_BACK("call_back", "消息提醒", NotificationManagerCompat.IMPORTANCE_DEFAULT),
        DOWNLOAD("download", "下载", NotificationManagerCompat.IMPORTANCE_LOW);

        public final String channelId;
        public final String channelName;
        public final int importance;

        NotificationType(String channelId, String channelName, int importance) {
            this.channelId = channelId;
            this.channelName = channelName;
            this.importance = importance;
        }
    }

    private static void ensureChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        for (NotificationType type : NotificationType.values()) {
            if (manager.getNotificationChannel(type.channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(type.channelId, type.channelName, type.importance));
            }
        }
    }

    public static void notify(int id, NotificationCompat.Builder builder) {
        Context context = MainApp.getContext();
        if (context == null || builder == null) {
            return;
        }
        ensureChannels(context);
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }

    /**
     * A download progress notification; it goes on the download channel.
     */
    public static void showNotification(int id, NotificationCompat.Builder builder) {
        if (builder == null) {
            return;
        }
        builder.setChannelId(NotificationType.DOWNLOAD.channelId);
        notify(id, builder);
    }

    public static void cancel(int id) {
        Context context = MainApp.getContext();
        if (context != null) {
            NotificationManagerCompat.from(context).cancel(id);
        }
    }

    /**
     * False when the user turned off the app's notifications or (from Android O) this channel.
     */
    public static boolean isChannelEnabled(String channelId) {
        Context context = MainApp.getContext();
        if (context == null || !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ensureChannels(context);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = manager == null ? null : manager.getNotificationChannel(channelId);
            return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        return true;
    }
}
