/*
 * Runs APK downloads in a started service and reports their state through a notification and a
 * local broadcast. Start intents carry an action plus position, app info and tag extras. The
 * download action starts a DownloadTask that writes packageName.apk into the download directory
 * under the tag, while pause and cancel act on one tag or on all downloads through the shared
 * DownloadManager. Each download gets its own DownloadCallBack, which reuses one notification
 * builder, posts it under id position + 1000 and broadcasts the changed AppInfoEntity. On
 * completion it launches the installer and records the time; destroying the service pauses every
 * download.
 */
package com.brimevex.mall.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.brimevex.mall.R;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.download.DownloadListener;
import com.brimevex.mall.download.DownloadException;
import com.brimevex.mall.download.DownloadManager;
import com.brimevex.mall.download.DownloadTask;
import com.brimevex.mall.entity.AppInfoEntity;
import com.brimevex.mall.util.ApkInstaller;
import com.brimevex.mall.util.FileSizeFormatter;
import com.brimevex.mall.util.StoragePaths;
import com.brimevex.mall.receive.NotificationBroadcastReceiver;

import java.io.File;

public class DownloadService extends Service {
    /**
     * These are the start-intent actions read in onStartCommand, and any other action is ignored.
     */
    public static final String ACTION_DOWNLOAD = "com.brimevex.mall:action_download";
    public static final String ACTION_PAUSE = "com.brimevex.mall:action_pause";
    public static final String ACTION_CANCEL = "com.brimevex.mall:action_cancel";
    public static final String ACTION_PAUSE_ALL = "com.brimevex.mall:action_pause_all";
    public static final String ACTION_CANCEL_ALL = "com.brimevex.mall:action_cancel_all";

    /**
     * Action of the local broadcast that DownloadCallBack sends with the position and updated
     * AppInfoEntity extras.
     */
    public static final String ACTION_DOWNLOAD_BROAD_CAST = "com.brimevex.mall:action_download_broad_cast";

    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_APP_INFO = "extra_app_info";
    /**
     * Identifies a download in DownloadManager, so pause and cancel must use the tag the download
     * was started with.
     */
    public static final String EXTRA_TAG = "extra_tag";

    private DownloadManager mDownloadManager;
    private NotificationManagerCompat mNotificationManager;
    private File mDownloadDir;

    private void download(int position, AppInfoEntity appInfoEntity, String tag) {
        DownloadTask task = new DownloadTask.Builder()
                .setFileName(appInfoEntity.getPackageName() + ".apk")
                .setUrl(appInfoEntity.getUrl())
                .setDirectory(mDownloadDir)
                .build();
        // Each download gets a fresh callback, so the builder, position and throttle time are
        // never shared between downloads.
        mDownloadManager.start(task, tag, new DownloadCallBack(position, appInfoEntity, mNotificationManager, getApplicationContext()));
    }

    private void pause(String tag) {
        mDownloadManager.pause(tag);
    }

    private void cancel(String tag) {
        mDownloadManager.cancel(tag);
    }

    private void pauseAll() {
        mDownloadManager.pauseAll();
    }

    private void cancelAll() {
        mDownloadManager.cancelAll();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDownloadManager = DownloadManager.getInstance();
        mNotificationManager = NotificationManagerCompat.from(MainApp.getContext());
        // The file name comes from the task, and onCompleted rebuilds the same path by string
        // concatenation, so both must change together.
        mDownloadDir = new File(StoragePaths.External.root, "/SolraTo/apk/");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            // Position defaults to 0 when absent and only feeds the callback's notification id and
            // broadcast.
            int position = intent.getIntExtra(EXTRA_POSITION, 0);
            AppInfoEntity appInfoEntity = (AppInfoEntity) intent.getSerializableExtra(EXTRA_APP_INFO);
            String tag = intent.getStringExtra(EXTRA_TAG);
            switch (action) {
                case ACTION_DOWNLOAD:
                    download(position, appInfoEntity, tag);
                    break;
                case ACTION_PAUSE:
                    pause(tag);
                    break;
                case ACTION_CANCEL:
                    cancel(tag);
                    break;
                case ACTION_PAUSE_ALL:
                    pauseAll();
                    break;
                case ACTION_CANCEL_ALL:
                    cancelAll();
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the service pauses all downloads instead of cancelling them.
        mDownloadManager.pauseAll();
    }

    public static class DownloadCallBack implements DownloadListener {
        private int mPosition;
        /**
         * There is one builder per download, so the icon, title and intents set in onStarted carry
         * into every later update.
         */
        private NotificationCompat.Builder mBuilder;
        private NotificationManagerCompat mNotificationManager;
        private LocalBroadcastManager mLocalBroadcastManager;
        private AppInfoEntity mAppInfoEntity;
        /**
         * Time of the last progress update pushed out, where 0 means none yet.
         */
        private long mLastTime;

        public DownloadCallBack(int position, AppInfoEntity appInfoEntity, NotificationManagerCompat notificationManager, Context context) {
            this.mPosition = position;
            this.mAppInfoEntity = appInfoEntity;
            this.mNotificationManager = notificationManager;
            this.mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
            this.mBuilder = new NotificationCompat.Builder(context);
        }

        private void sendBroadCast(AppInfoEntity appInfoEntity) {
            Intent intent = new Intent();
            intent.setAction(ACTION_DOWNLOAD_BROAD_CAST);
            intent.putExtra(EXTRA_POSITION, mPosition);
            intent.putExtra(EXTRA_APP_INFO, appInfoEntity);
            mLocalBroadcastManager.sendBroadcast(intent);
        }

        private void updateNotification() {
            // The notification id is position + 1000, so position 3 posts as 1003; the delayed
            // cancel in onDownloadCanceled uses the same id.
            mNotificationManager.notify(mPosition + 1000, mBuilder.build());
        }

        @Override
        public void onCompleted() {
            mBuilder.setContentText("下载完成");
            // A max of 0 removes the progress bar from the finished notification.
            mBuilder.setProgress(0, 0, false);
            mBuilder.setTicker(mAppInfoEntity.getName() + " 下载完成");
            updateNotification();

            // Status values set by these callbacks are 1 connecting, 3 downloading, 4 paused, 5
            // failed, 6 completed and 0 cancelled.
            mAppInfoEntity.setStatus(6);
            mAppInfoEntity.setProgress(100);
            sendBroadCast(mAppInfoEntity);
            ApkInstaller.install(MainApp.getContext(), StoragePaths.External.root + "/SolraTo/apk/" + mAppInfoEntity.getPackageName() + ".apk");
            // Stores the completion time under update_version with a synchronous commit.
            MainApp.getSharePrefer().edit().putLong("update_version", System.currentTimeMillis()).commit();
        }

        @Override
        public void onConnected(long total, boolean isRangeSupport) {
            // Shows an indeterminate bar until progress arrives.
            mBuilder.setContentText("准备中").setProgress(100, 0, true);
            updateNotification();
        }

        @Override
        public void onConnecting() {
            mBuilder.setContentText("连接中").setProgress(100, 0, true);
            updateNotification();

            mAppInfoEntity.setStatus(1);
            sendBroadCast(mAppInfoEntity);
        }

        @Override
        public void onDownloadCanceled() {
            mBuilder.setContentText("下载取消");
            mBuilder.setTicker(mAppInfoEntity.getName() + " 下载取消");
            updateNotification();

            // The cancelled text stays visible for one second before the notification is removed,
            // and new Handler() needs a Looper on the calling thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNotificationManager.cancel(mPosition + 1000);
                }
            }, 1000);

            mAppInfoEntity.setStatus(0);
            mAppInfoEntity.setProgress(0);
            // Progress, size text and status are all reset to their zero values before
            // broadcasting.
            mAppInfoEntity.setDownloadPerSize("");
            sendBroadCast(mAppInfoEntity);
        }

        @Override
        public void onDownloadPaused() {
            mBuilder.setContentText("下载了");
            mBuilder.setTicker(mAppInfoEntity.getName() + " 下载了");
            // Keeps the bar at the last progress stored by onProgress.
            mBuilder.setProgress(100, mAppInfoEntity.getProgress(), false);
            updateNotification();

            mAppInfoEntity.setStatus(4);
            sendBroadCast(mAppInfoEntity);
        }

        @Override
        public void onFailed(DownloadException e) {
            e.printStackTrace();
            mBuilder.setContentText("下载失败");
            mBuilder.setTicker(mAppInfoEntity.getName() + " 下载失败");
            mBuilder.setProgress(100, mAppInfoEntity.getProgress(), false);
            updateNotification();

            mAppInfoEntity.setStatus(5);
            sendBroadCast(mAppInfoEntity);
        }

        @Override
        public void onProgress(long currentSize, long totalSize, int progress) {
            // The first call only starts the clock: the elapsed time is then near 0, so nothing is
            // pushed until more than 500 ms later.
            if (mLastTime == 0) mLastTime = System.currentTimeMillis();

            // The entity is updated on every call even when the notification and broadcast are
            // skipped, so the next pushed update carries the latest values.
            mAppInfoEntity.setStatus(3);
            mAppInfoEntity.setProgress(progress);
            mAppInfoEntity.setDownloadPerSize(FileSizeFormatter.format(currentSize, totalSize));

            long nowTime = System.currentTimeMillis();
            // Throttles updates: calls at 0, 300, 600 and 900 ms push only at 600, and the next
            // push cannot come until after 1100 ms.
            if (nowTime - mLastTime > 500) {
                mBuilder.setContentText("正在下载");
                mBuilder.setProgress(100, progress, false);
                updateNotification();

                sendBroadCast(mAppInfoEntity);
                mLastTime = nowTime;
            }
        }

        @Override
        public void onStarted() {
            Intent openAction = new Intent(MainApp.getContext(), NotificationBroadcastReceiver.class);
            openAction.setAction("notification_clicked");
            openAction.putExtra("packagename", mAppInfoEntity.getPackageName());
            openAction.putExtra("type", android.R.attr.type);
            // Both PendingIntents share request code position + 1000 but differ in action, so they
            // stay separate. FLAG_ONE_SHOT lets each fire once, and FLAG_UPDATE_CURRENT refreshes
            // its extras.
            PendingIntent openActionPending = PendingIntent.getBroadcast(MainApp.getContext(), mPosition + 1000, openAction, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            Intent removeIntent = new Intent(MainApp.getContext(), NotificationBroadcastReceiver.class);
            removeIntent.setAction("notification_cancelled");
            removeIntent.putExtra("packagename", mAppInfoEntity.getPackageName());
            removeIntent.putExtra("type", android.R.attr.type);
            PendingIntent removePending = PendingIntent.getBroadcast(MainApp.getContext(), mPosition + 1000, removeIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            // Tapping sends notification_clicked and dismissing sends notification_cancelled to
            // NotificationBroadcastReceiver, each with the package name.
            mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(mAppInfoEntity.getName())
                    .setContentText("初始化下载")
                    .setProgress(100, 0, true)
                    .setTicker("开始下载 " + mAppInfoEntity.getName())
                    .setContentIntent(openActionPending)
                    .setDeleteIntent(removePending);
            updateNotification();
        }
    }
}
