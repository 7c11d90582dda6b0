/*
 * Checks the server for a newer app build, offers it in a dialog, downloads the APK with progress
 * shown in both the dialog and a notification, and then hands the file to the install-permission
 * flow. One shared instance holds the request flag, the open dialog's views, the download flag and
 * the last notified percentage. So showUpgradeDialog, the dialog's button, the download observer
 * and updateProgress all act on the same state. Each answered check, and each failed one, is also
 * posted on the default EventBus as an UpgradeChecker.UpgradeInfo.
 */
package com.brimevex.mall.skin;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.R;
import com.brimevex.mall.host.UpgradeChecker;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.UpgradeEntity;
import com.brimevex.mall.model.bean.UpgradeBean;
import com.brimevex.mall.model.helper.DownloadHelper;
import com.brimevex.mall.model.net.ConfigApi;
import com.brimevex.mall.receive.NotificationBroadcastReceiver;
import com.brimevex.mall.utils.ActivityStack;
import com.brimevex.mall.utils.ApkInstallPermission;
import com.brimevex.mall.utils.AppVersionUtils;
import com.brimevex.mall.utils.ChannelInfo;
import com.brimevex.mall.utils.MTNotificationUtil;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ToastUtils2;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.obvelia.base.helper.ObservableHelper;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Callers reach the one instance through getInstance, since the constructor is private.
 */
public class UpdateManager implements UpgradeChecker {

    private UpdateManager() {
    }

    /**
     * The holder class delays creating the instance until getInstance first reads it, and JVM
     * class initialization creates it once even across threads.
     */
    private static class SingletonHolder {
        private static final UpdateManager instance = new UpdateManager();
    }

    /**
     * Set true when a check finds a newer build; the shown code never sets it back to false, so
     * needUpgrade keeps answering true for the rest of the process.
     */
    private boolean hasUpdate = false;
    /**
     * Blocks overlapping checks; it is cleared again in onNext, onError and onComplete of the
     * request.
     */
    private boolean requesting = false;

    @Override
    public boolean needUpgrade() {
        return hasUpdate;
    }

    /**
     * Starts one upgrade check unless one is already in flight. The activity reference is replaced
     * before that guard, so a check still running shows its dialog on the newest activity passed
     * in. showUpdateDialog forces the dialog for optional (0) and ordinary (1) upgrades; without
     * it, ordinary ones still appear when shouldShowDialog allows.
     */
    @Override
    public synchronized void showUpgradeDialog(final boolean showUpdateDialog, Activity activity, PageReporter pageReporter) {
        activityRef = new WeakReference<>(activity);
        if (requesting) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        // The server compares against this build number; 0 is sent if the package lookup fails.
        param.put("build", getVersionCode());
        param.put("channel", ChannelInfo.getChannel());
        requesting = true;
        Observable<Response<UpgradeBean>> observable = ConfigApi.service().upgrade(PageReportHelper.addHeaders(null, pageReporter), param);
        ObservableHelper.wrapObservable(observable, activityRef.get(), null)
                .map(new Function<Response<UpgradeBean>, UpgradeBean>() {
                    @Override
                    public UpgradeBean apply(Response<UpgradeBean> upgradeBeanResponse) throws Exception {
                        // A failed response maps to null, and RxJava 2 rejects null items, so that
                        // case ends in onError instead of onNext.
                        if (!upgradeBeanResponse.success()) {
                            return null;
                        }
                        return upgradeBeanResponse.getData();
                    }
                })
                .subscribe(new Observer<UpgradeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UpgradeBean upgradeBean) {
                        Log.d(TAG, "onNext: ");
                        requesting = false;
                        UpgradeEntity upgradeEntity = upgradeBean.getLatest();
                        // Only an outdated build that also has a latest entry counts as an update;
                        // otherwise listeners get hasUpdate false along with whatever entry came
                        // back.
                        if (!upgradeBean.isIs_latest() && upgradeEntity != null) {
                            hasUpdate = true;
                            // force picks the dialog behaviour: 2 always shows a dialog that
                            // cannot be closed, 1 shows it when asked or when shouldShowDialog
                            // allows, and 0 shows it only when asked. Any other value shows
                            // nothing and posts no update, even though hasUpdate was already set.
                            switch (upgradeEntity.getForce()) {
                                case 2: {//强制更新
                                    showUpdateDialog(true, upgradeEntity);
                                    notifyUpgrade(true, upgradeEntity);
                                }
                                break;
                                case 1: //普通升级
                                    if (showUpdateDialog || shouldShowDialog(upgradeEntity.getVersion())) {
                                        showUpdateDialog(false, upgradeEntity);
                                    }
                                    notifyUpgrade(true, upgradeEntity);
                                    break;
                                case 0:
                                    if (showUpdateDialog) {
                                        showUpdateDialog(false, upgradeEntity);
                                    }
                                    notifyUpgrade(true, upgradeEntity);
                                    break;
                                default:
                                    notifyUpgrade(false, upgradeEntity);
                            }
                        } else {
                            notifyUpgrade(false, upgradeEntity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        requesting = false;
                        // A failed check posts with showDialog false, the only path that sends
                        // that flag as false.
                        postUpgradeEvent(false, null, false);
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete: ");
                        requesting = false;
                    }
                });
    }

    /**
     * Reads when the dialog was last shown for this exact version, or 0 if never. The key includes
     * the version, so a new version starts fresh, and TimeUtils compares that time with the
     * current server time; showUpdateDialog writes the value.
     */
    private boolean shouldShowDialog(String version) {
        return TimeUtils.isDiffAtLeast(SpUtils.getLong2("ORDINARY_UPGRADE_SHOW_TIME_" + version, 0L), TimeUtils.getServerTime(), 1, 4);
    }

    /**
     * Weak, so a pending check does not keep a closed activity alive; showUpdateDialog falls back
     * to the top of ActivityStack when the reference has been cleared.
     */
    private WeakReference<Activity> activityRef;
    /**
     * These three views belong to the dialog now on screen and are read by updateProgress. They
     * are cleared on dismiss or cancel, and after that, progress updates are ignored.
     */
    private TextView progressText;
    private ProgressBar progressBar;
    private TextView updateButton;
    /**
     * True from subscription until the download errors or completes; during that time
     * downloadAndInstall refuses to start a second download.
     */
    private boolean downloading = false;

    /**
     * Builds and shows the upgrade dialog at full screen width. With force, the close view is
     * hidden and back cannot cancel the dialog, which leaves the update button as the only action.
     */
    private void showUpdateDialog(boolean force, final UpgradeEntity entity) {
        if (entity == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            activity = ActivityStack.getTopActivity();
        }
        // A destroyed or finishing activity cannot host a dialog, so nothing is shown and no show
        // time is recorded.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.qsCustomDialog);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_version_update_v2, null);
        DisplayMetrics mDisplayMetrics = activity.getResources().getDisplayMetrics();
        int mScreenWidth = mDisplayMetrics.widthPixels;
        dialog.setContentView(view, new ViewGroup.LayoutParams(mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (force) {
            dialog.findViewById(R.id.close).setVisibility(View.GONE);
            dialog.setCancelable(false);
        }
        TextView versionCodeView = (TextView) dialog.findViewById(R.id.version_code);
        TextView updateLogView = (TextView) dialog.findViewById(R.id.update_log);
        progressText = (TextView) dialog.findViewById(R.id.update_progress_text);
        progressBar = (ProgressBar) dialog.findViewById(R.id.update_progress);
        progressBar.setMax(100);
        updateButton = (TextView) dialog.findViewById(R.id.update_btn);

        versionCodeView.setText("发现新版本：" + entity.getVersion());
        updateLogView.setText(entity.getDesc());
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                progressText = null;
                progressBar = null;
                updateButton = null;
            }
        });
        // Cancel (from the close view or back) reports a declined prompt; the dismiss listener
        // above clears the same views for any other way the dialog closes.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                reportClick(entity, false);
                progressText = null;
                progressBar = null;
                updateButton = null;
            }
        });
        // The path is built exactly as in downloadAndInstall, so the button text matches what a
        // tap will do: install a cached file or download it first.
        DownloadHelper.DownloadInfo info = new DownloadHelper.DownloadInfo();
        info.absolutePath = false;
        info.dir = "apk";
        info.fileName = "mtApp-" + entity.getVersion() + ".apk";
        info.url = entity.getDownload_url();
        info.saveInCacheDir = true;
        final String path = info.getPath();
        File apk = new File(path);
        if (apk.exists()) {
            updateButton.setText("安装");
        } else {
            updateButton.setText("立即更新");
        }
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(entity, true);
                downloadAndInstall(entity);
            }
        });
        // Recorded on every show, so shouldShowDialog measures from the most recent display of
        // this version.
        SpUtils.putLong("ORDINARY_UPGRADE_SHOW_TIME_" + entity.getVersion(), TimeUtils.getServerTime());
        dialog.show();
    }

    /**
     * Sends "1" for confirm and "0" for decline, with the installed version, the offered version
     * and the force value. Any reporting error is caught, so the dialog flow carries on.
     */
    private void reportClick(UpgradeEntity entity, boolean confirm) {
        if (entity == null) {
            return;
        }
        try {
            AppLogger.debug("entity:" + entity + "  confirm:" + confirm);
            ReportDataUtils.reportUpgradeNotify(confirm ? "1" : "0", AppVersionUtils.getVersionName(), entity.getVersion(), "" + entity.getForce());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static final String TAG = "UpdateManager";

    /**
     * Installs straight from the cache if the APK for this version is already there. Otherwise it
     * starts one download whose progress drives the dialog and the notification and which ends in
     * the install-permission request.
     */
    private void downloadAndInstall(final UpgradeEntity entity) {
        DownloadHelper.DownloadInfo info = new DownloadHelper.DownloadInfo();
        info.absolutePath = false;
        info.dir = "apk";
        info.fileName = "mtApp-" + entity.getVersion() + ".apk";
        info.url = entity.getDownload_url();
        info.saveInCacheDir = true;
        final String path = info.getPath();
        File apk = new File(path);
        if (apk.exists()) {
            ApkInstallPermission.requestInstallPermission(MainApp.getContext(), path);
            AppLogger.debug(TAG, "文件存在直接安装");
            return;
        }
        if (downloading) { // 只能有1个任务
            ToastUtils2.showToast("正在下载，请稍等");
            return;
        }
        // Switches the dialog into progress mode before the first progress item arrives; this does
        // nothing if the dialog is already gone.
        updateProgress(0);

        DownloadHelper.getInstance()
                .downloadFileWithProgress(info)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadHelper.FileProgress>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        AppLogger.debug(TAG, "onSubscribe:");
                        downloading = true;
                    }

                    @Override
                    public void onNext(DownloadHelper.FileProgress fileProgress) {
                        AppLogger.debug(TAG, "onNext:" + fileProgress.progress);
                        updateProgress(fileProgress.progress);
                        showNotification(path, fileProgress.progress, entity.getVersion());
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.debug(TAG, "onError:" + e.getMessage());
                        ToastUtils2.showToast("下载错误，请检查网络状态");
                        // -1 makes updateProgress show a retry button, and tapping it runs
                        // downloadAndInstall again.
                        updateProgress(-1);
                        downloading = false;
                    }

                    @Override
                    public void onComplete() {
                        downloading = false;
                        // Forces the completed notification; if onNext already reported 100,
                        // lastProgress turns this call into a no-op.
                        showNotification(path, 100, entity.getVersion());
                        updateProgress(100);
                        ApkInstallPermission.requestInstallPermission(MainApp.getContext(), path);
                        AppLogger.debug(TAG, "onComplete:");
                    }
                });

    }

    /**
     * Maps progress to dialog state: -1 shows retry, 100 shows install, and any other value shows
     * the bar and text. For example, 37 gives "下载中37%" with the bar at 37 of 100 and the button
     * hidden. Nothing happens when any view is null, that is, when no dialog is open.
     */
    private void updateProgress(int progress) {
        if (progressText == null || progressBar == null || updateButton == null) {
            return;
        }
        switch (progress) {
            case -1: {
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                updateButton.setVisibility(View.VISIBLE);
                updateButton.setText("重试");
            }
            break;
            case 100: {
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                updateButton.setVisibility(View.VISIBLE);
                updateButton.setText("安装");
            }
            break;
            default: {
                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                progressText.setText("下载中" + progress + "%");
                progressBar.setProgress(progress);
                updateButton.setVisibility(View.GONE);
                updateButton.setText("");
            }
        }
    }

    /**
     * Last percentage sent to the notification; it starts at 0 and is kept across downloads on the
     * singleton.
     */
    private int lastProgress = 0;

    /**
     * Skips repeated percentages, so each new value rebuilds the notification once: 5, 5, 6 posts
     * for 5 and 6, and a first value of 0 is skipped because lastProgress starts at 0. Tapping the
     * notification broadcasts "notification_clicked" with the APK path to
     * NotificationBroadcastReceiver.
     */
    private void showNotification(String path, int progress, String version) {
        if (lastProgress == progress) {
            return;
        }
        lastProgress = progress;
        Intent intent = new Intent(MainApp.getContext(), NotificationBroadcastReceiver.class);
        intent.setAction("notification_clicked");
        intent.putExtra("file_path", path);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // file_path extra on every call.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MainApp.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MainApp.getContext());
        // At 100 the text invites a tap to install; otherwise it reads as downloading, with the
        // same click intent either way.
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
        // The same id, 10010, is passed on every call, for both progress and completion.
        MTNotificationUtil.showNotification(10010, builder);
    }

    public static UpdateManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Reads the installed versionCode; returns 0 when the package info is missing or the lookup
     * throws.
     */
    public static int getVersionCode() {
        PackageManager pm = MainApp.getContext().getPackageManager();
        String pkgName = MainApp.getContext().getPackageName();
        try {
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            return pi == null ? 0 : pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Used for every answered check, so request is always true on this path.
     */
    private void notifyUpgrade(boolean hasUpdate, final UpgradeEntity entity) {
        postUpgradeEvent(hasUpdate, entity, true);
    }

    /**
     * Posts an UpgradeInfo on the default EventBus. forceUpdate receives whether an upgrade
     * exists, not the server's force value, and showDialog is true for answered checks and false
     * for failures.
     */
    private void postUpgradeEvent(boolean hasUpgrade, UpgradeEntity entity, boolean request) {
        UpgradeChecker.UpgradeInfo data = new UpgradeChecker.UpgradeInfo();
        data.forceUpdate = hasUpgrade;
        data.upgradeEntity = entity;
        data.showDialog = request;
        EventBus.getDefault().post(data);
    }
}
