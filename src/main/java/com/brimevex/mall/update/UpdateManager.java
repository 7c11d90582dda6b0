/*
 * Asks the server whether a newer build exists for this version code and channel, then decides
 * from the returned force level whether to show an update dialog. From the dialog button it
 * downloads the APK, shows progress on that button and in a notification, and hands the finished
 * file to the installer. One lazily created instance keeps shared state across calls: weak
 * references to the calling activity and the dialog button, flags that block overlapping requests
 * and downloads, and the last progress notified. The check's outcome reaches other code through an
 * EventBus UpgradeState post, and hasUpdate backs isUpgradeAvailable.
 */
package com.brimevex.mall.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solrato.base.util.SharedPrefs;
import com.brimevex.mall.R;
import com.brimevex.mall.callback.UpgradeHandler;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.UpgradeEntity;
import com.brimevex.mall.model.bean.UpgradeBean;
import com.brimevex.mall.model.helper.DownloadHelper;
import com.brimevex.mall.model.net.ConfigApi;
import com.brimevex.mall.util.ApkInstaller;
import com.brimevex.mall.util.Logger;
import com.brimevex.mall.util.StatReporter;
import com.brimevex.mall.util.ToastUtils;
import com.brimevex.mall.util.AppInfo;
import com.brimevex.mall.util.ActivityStack;
import com.brimevex.mall.util.ChannelHelper;
import com.brimevex.mall.util.DateUtil;
import com.brimevex.mall.receive.NotificationBroadcastReceiver;
import com.obvelia.base.helper.RxUtils;
import com.obvelia.base.net.Response;
import com.obvelia.base.view.ProgressButton;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 更新逻辑
 */
public class UpdateManager implements UpgradeHandler {
    /**
     * Weak so the long-lived singleton does not keep an activity alive; showUpdateDialog falls
     * back to the top activity once it is cleared.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Points at the button of the most recently built dialog, so download callbacks update only
     * that one; it stays null until a dialog has been shown.
     */
    private WeakReference<ProgressButton> progressButtonRef;
    /**
     * Only set to true, once a newer entity arrives; nothing in this class sets it back to false.
     */
    private boolean hasUpdate = false;
    /**
     * Guards against a second upgrade request while one is in flight; every subscriber callback
     * clears it.
     */
    private boolean requesting = false;
    /**
     * Set when the download subscription starts and cleared on error or completion, so extra
     * button taps show a toast instead of starting another download.
     */
    private boolean downloading = false;
    /**
     * Last percentage sent to the notification, used to skip repeats.
     */
    private int lastProgress = 0;
    private NotificationManagerCompat notificationManager;

    private UpdateManager() {
    }

    /**
     * The holder class is initialised on first access, so the instance is created lazily and only
     * once, thread-safely under JVM class initialisation rules.
     */
    public static UpdateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final UpdateManager INSTANCE = new UpdateManager();
    }

    @Override
    public boolean isUpgradeAvailable() {
        return hasUpdate;
    }

    @Override
    public synchronized void showUpgrade(final boolean manual, Activity activity) {
        // Stored before the in-flight check, so even a call that returns early makes its activity
        // the one a pending result's dialog uses.
        activityRef = new WeakReference<>(activity);
        if (requesting) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("build", getVersionCode());
        params.put("channel", ChannelHelper.getChannel());
        // Set before subscribing so a later synchronized call returns at the check above until
        // this request finishes.
        requesting = true;
        RxUtils.applyTransforms(ConfigApi.service().upgrade(new HashMap<>(), params), activityRef.get(), null)
                .map(new Function<Response<UpgradeBean>, UpgradeBean>() {
                    @Override
                    public UpgradeBean apply(Response<UpgradeBean> response) throws Exception {
                        if (!response.success()) {
                            return null;
                        }
                        return response.getData();
                    }
                })
                .subscribe(new Observer<UpgradeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UpgradeBean upgradeBean) {
                        Log.d("UpdateManager", "onNext: ");
                        requesting = false;
                        UpgradeEntity entity = upgradeBean.getLatest();
                        // Already latest, or no entity to offer: listeners are told no update is
                        // available.
                        if (upgradeBean.isIs_latest() || entity == null) {
                            postUpgradeEvent(false, entity);
                            return;
                        }
                        hasUpdate = true;
                        // Force 0 shows the dialog only on a manual check, force 1 also when the
                        // reminder interval has passed, and force 2 always shows a dialog that
                        // cannot be dismissed; any other value is reported as unavailable.
                        switch (entity.getForce()) {
                            case 0:
                                if (manual) {
                                    showUpdateDialog(false, entity);
                                }
                                postUpgradeEvent(true, entity);
                                break;
                            case 1:
                                if (manual || isUpgradeDialogDue()) {
                                    showUpdateDialog(false, entity);
                                }
                                postUpgradeEvent(true, entity);
                                break;
                            case 2:
                                showUpdateDialog(true, entity);
                                postUpgradeEvent(true, entity);
                                break;
                            default:
                                postUpgradeEvent(false, entity);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("UpdateManager", "onError: ", e);
                        // Clearing the flag lets the next call retry; listeners get an unavailable
                        // event with a null entity.
                        requesting = false;
                        postUpgradeEvent(false, null);
                    }

                    @Override
                    public void onComplete() {
                        Log.d("UpdateManager", "onComplete: ");
                        requesting = false;
                    }
                });
    }


    private boolean isUpgradeDialogDue() {
        // Reads the time showUpdateDialog stores on each display, defaulting to 0 when the dialog
        // has never been shown.
        long lastTime = SharedPrefs.getLong2("ORDINARY_UPGRADE_SHOW_TIME", 0L);
        return DateUtil.isDiffReached(lastTime, DateUtil.getServerTime(), 1, 4);
    }

    /**
     * Builds and shows the dialog for an entity, or returns without one when the entity is null or
     * no activity can be found.
     */
    private void showUpdateDialog(final boolean forceUpdate, final UpgradeEntity entity) {
        if (entity == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            activity = ActivityStack.getTopActivity();
        }
        if (activity == null) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.qsCustomDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_version_update);
        // Forced mode hides the close button and ignores Back, and since outside touches never
        // cancel, the update button is the only way forward.
        if (forceUpdate) {
            dialog.findViewById(R.id.close).setVisibility(View.GONE);
            dialog.setCancelable(false);
        }
        final TextView versionCode = (TextView) dialog.findViewById(R.id.version_code);
        final TextView updateLog = (TextView) dialog.findViewById(R.id.update_log);
        final ProgressButton progressBtn = (ProgressButton) dialog.findViewById(R.id.progress_btn);
        // Remembered so updateButtonProgress can reach this button from the download callbacks.
        progressButtonRef = new WeakReference<>(progressBtn);

        versionCode.setText("发现新版本：" + entity.getVersion());
        updateLog.setText(entity.getDesc());
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so the cancel listener below runs and the
                // decline is reported.
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //取消
                reportUpdateConfirm(entity, false);
            }
        });
        // Builds the same download path as downloadApk; the fields must match there, or the button
        // label would disagree with whether a tap installs or downloads.
        DownloadHelper.DownloadInfo downloadInfo = new DownloadHelper.DownloadInfo();
        downloadInfo.absolutePath = false;
        downloadInfo.dir = "apk";
        downloadInfo.fileName = "mtApp-" + entity.getVersion() + ".apk";
        downloadInfo.url = entity.getDownload_url();
        String path = downloadInfo.getPath();
        // An already downloaded APK turns the label into install, since a tap then goes straight
        // to the installer.
        if (new File(path).exists()) {
            progressBtn.setCurrentText("安装");
        } else {
            progressBtn.setCurrentText("更新");
        }
        progressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定
                reportUpdateConfirm(entity, true);
                downloadApk(entity);
            }
        });
        //记录提示时间
        SharedPrefs.putLong("ORDINARY_UPGRADE_SHOW_TIME", DateUtil.getServerTime());
        dialog.show();
    }

    private void reportUpdateConfirm(UpgradeEntity entity, boolean isConfirm) {
        if (entity == null) {
            return;
        }
        // Reporting errors are swallowed so a failed stat call cannot break the dialog's click
        // handling.
        try {
            //1:表示升级，0表示取消
            Logger.debug("entity:" + entity + "  confirm:" + isConfirm);
            StatReporter.reportUpgradeNotify(isConfirm ? "1" : "0", AppInfo.getVersionName(), entity.getVersion(), entity.getForce() + "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 下载apk
     */
    private void downloadApk(final UpgradeEntity entity) {
        DownloadHelper.DownloadInfo downloadInfo = new DownloadHelper.DownloadInfo();
        downloadInfo.absolutePath = false;
        downloadInfo.dir = "apk";
        downloadInfo.fileName = "mtApp-" + entity.getVersion() + ".apk";
        downloadInfo.url = entity.getDownload_url();
        final String path = downloadInfo.getPath();
        // An existing file is installed at once, before the downloading check, so no network
        // request is made for it.
        if (new File(path).exists()) {
            ApkInstaller.install(MainApp.getContext(), path);
            Logger.debug("UpdateManager", "文件存在直接安装");
            return;
        }
        if (downloading) {
            ToastUtils.showToast("正在下载，请稍等");
            return;
        }
        DownloadHelper.getInstance().downloadFileWithProgress(downloadInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadHelper.FileProgress>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.debug("UpdateManager", "onSubscribe:");
                        downloading = true;
                    }

                    @Override
                    public void onNext(DownloadHelper.FileProgress fileProgress) {
                        Logger.debug("UpdateManager", "onNext:" + fileProgress.progress);
                        updateButtonProgress(fileProgress.progress);
                        showDownloadNotification(path, fileProgress.progress, entity.getVersion());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("UpdateManager", "onError:" + e.getMessage());
                        ToastUtils.showToast("下载错误，请检查网络状态");
                        // -1 switches the button to its retry state.
                        updateButtonProgress(-1);
                        downloading = false;
                    }

                    @Override
                    public void onComplete() {
                        downloading = false;
                        // Completion forces 100 even if the last reported value was lower, so the
                        // notification and button always end in the finished state.
                        showDownloadNotification(path, 100, entity.getVersion());
                        updateButtonProgress(100);
                        ApkInstaller.install(MainApp.getContext(), path);
                        Logger.debug("UpdateManager", "onComplete:");
                    }
                });
    }

    /**
     * Maps progress to button state: 100 gives idle with install text, -1 gives idle with retry
     * text, and any other value such as 42 gives the busy state showing 42 beside the downloading
     * text.
     */
    private void updateButtonProgress(int progress) {
        final ProgressButton progressButton = progressButtonRef == null ? null : progressButtonRef.get();
        if (progressButton == null) {
            return;
        }
        switch (progress) {
            case 100:
                progressButton.setState(0);
                progressButton.setCurrentText("安装");
                break;

            case -1:
                progressButton.setState(0);
                progressButton.setCurrentText("重试");
                break;
            default:
                progressButton.setState(1);
                progressButton.setProgressText("下载中", progress);
                break;
        }
    }

    private void showDownloadNotification(String path, int progress, String version) {
        // Skips repeats, e.g. progress 57 arriving twice posts once; if the last onNext already
        // sent 100, the completion call here returns early.
        if (lastProgress == progress) {
            return;
        }
        lastProgress = progress;
        // The receiver gets the APK path through this broadcast; request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras with the latest
        // path.
        Intent intent = new Intent(MainApp.getContext(), NotificationBroadcastReceiver.class);
        intent.setAction("notification_clicked");
        intent.putExtra("file_path", path);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MainApp.getContext(),
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(MainApp.getContext());
        // At 100 the text offers a tap to install; below it the notification reads as in progress.
        if (progress == 100) {
            builder.setSmallIcon(R.mipmap.mt_ic_launcher)
                    .setContentTitle("应用更新:" + version)
                    .setContentText("下载完成.点击安装")
                    .setProgress(100, progress, false)
                    .setTicker("点击安装更新")
                    .setContentIntent(pendingIntent);
        } else {
            builder.setSmallIcon(R.mipmap.mt_ic_launcher)
                    .setContentTitle("应用更新:" + version)
                    .setContentText("下载中")
                    .setProgress(100, progress, false)
                    .setTicker("应用正在下载")
                    .setContentIntent(pendingIntent);
        }
        // Created once on first use and reused for every later update.
        if (notificationManager == null) {
            notificationManager = NotificationManagerCompat.from(MainApp.getContext());
        }
        // A fixed id makes each progress update replace the same notification instead of stacking
        // new ones.
        notificationManager.notify(10010, builder.build());
    }

    /**
     * entity is null when the request failed, so listeners must handle a missing entity.
     */
    private void postUpgradeEvent(boolean available, UpgradeEntity entity) {
        UpgradeHandler.UpgradeState event = new UpgradeHandler.UpgradeState();
        event.enabled = available;
        event.entity = entity;
        EventBus.getDefault().post(event);
    }

    /**
     * Returns the installed package's version code, or 0 if the lookup throws; showUpgrade sends
     * it as the build parameter.
     */
    public static int getVersionCode() {
        String pkName = MainApp.getContext().getPackageName();
        int versionCode = 0;
        try {
            PackageInfo pi = MainApp.getContext().getPackageManager().getPackageInfo(pkName, 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
