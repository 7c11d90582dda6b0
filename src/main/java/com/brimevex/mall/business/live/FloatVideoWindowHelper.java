/*
 * Moves a prepared live stream into the floating window by starting FloatWindowService with a
 * Bundle of URL, live id and position. showFloatVideoWindow returns early unless the player is
 * prepared with a URL. It then waits 300 ms and checks the overlay permission on the main thread.
 * If granted, it starts the service; otherwise it offers a dialog that opens the overlay settings
 * screen. When that screen returns with request code 20000, the permission is checked again and
 * the service starts from position 0. hasPermissionFloatWin is the permission check used at every
 * step.
 */
package com.brimevex.mall.business.live;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.sylelix.videoplayer.AliPlayerView;
import com.brimevex.mall.MtApplication;
import com.brimevex.mall.R;
import com.brimevex.mall.listener.PermissionResultListener;
import com.brimevex.mall.utils.AppState;
import com.brimevex.mall.utils.DialogUtils;
import com.brimevex.mall.utils.TopActivityProvider;
import com.report.ReportActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

public class FloatVideoWindowHelper {

    public static void showFloatVideoWindow(Activity activity, AliPlayerView liveAliPlayerView, String liveId) {
        if (activity == null || liveAliPlayerView == null) {
            return;
        }
        // There is nothing to hand over without a prepared player and a non-empty URL.
        if (!liveAliPlayerView.isPrepared() || TextUtils.isEmpty(liveAliPlayerView.getVideoUrl())) {
            return;
        }
        if(hasPermissionFloatWin(MtApplication.getContext())){
            // Only ever sets the flag to true; a denied check leaves it unchanged.
            AppState.FloatWindowState.permissionGranted=true;
        }
        // observeOn moves the delayed item to the main thread, so the check in map, the dialog and
        // startService all run there.
        Observable.just("")
                .delay(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) throws Exception {
                        return hasPermissionFloatWin(MtApplication.getContext());
                    }
                })
                .subscribe(checkPermissionIsOpen -> {
                    if (checkPermissionIsOpen) {
                        Intent intent = new Intent(activity, FloatWindowService.class);
                        Bundle bundle = new Bundle();
                        // These keys match what FloatVideoWindow.play reads, and the position lets
                        // the window resume where the room player is.
                        bundle.putString("video_url", liveAliPlayerView.getVideoUrl());
                        bundle.putString("live_id",liveId);
                        bundle.putLong("video_current_position", liveAliPlayerView.getCurrentPosition());
                        intent.putExtra("action_play", bundle);
                        activity.startService(intent);
                    } else {
                        // The dialog is built on the current top activity rather than the passed
                        // one; if there is none, nothing is shown.
                        Activity topActivity = TopActivityProvider.getTopActivity();
                        if (topActivity != null) {
                            final Dialog mDidalogBind = DialogUtils.createConfirmDialog(topActivity, "直播小窗需要在应用设置中开启悬浮窗权限，是否前往开启权限？", "是", "否");
                            DialogUtils.bindClickListener(mDidalogBind, R.id.Negative, (View v) -> mDidalogBind.dismiss());
                            DialogUtils.bindClickListener(mDidalogBind, R.id.Positive, (View v) -> {
                                try {
                                    topActivity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + topActivity.getPackageName())),
                                            20000);
                                    // The result listener is only set when the top activity is a
                                    // ReportActivity; otherwise the cast throws into the empty
                                    // catch, and the dialog is still dismissed.
                                    final ReportActivity reportActivity = (ReportActivity) topActivity;
                                    reportActivity.setiPermissionListener(new PermissionResultListener() {
                                        @Override
                                        public void onPerssionResult(int requestCode) {
                                            // Matches the request code passed to
                                            // startActivityForResult above; the service starts
                                            // only if permission is now granted.
                                            if(requestCode == 20000) {
                                                if(hasPermissionFloatWin(MtApplication.getContext())){
                                                    Intent intent = new Intent(activity, FloatWindowService.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("video_url", liveAliPlayerView.getVideoUrl());
                                                    bundle.putString("live_id",liveId);
                                                    bundle.putLong("video_current_position", 0);
                                                    intent.putExtra("action_play", bundle);
                                                    activity.startService(intent);
                                                }
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                }
                                mDidalogBind.dismiss();
                            });
                            mDidalogBind.show();
                        }
                    }
                });
    }


    /**
     * Always true below Android M. Otherwise it calls AppOpsManager.checkOp through reflection for
     * this app's package and the calling uid, and returns true only for MODE_ALLOWED; any
     * exception gives false.
     */
    public static boolean hasPermissionFloatWin(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            boolean result = false;
            try {
                AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                Method method = manager.getClass().getDeclaredMethod("checkOp", int.class, int.class, String.class);
                return ((int) method.invoke(manager, 24, Binder.getCallingUid(),
                        context.getPackageName())) == AppOpsManager.MODE_ALLOWED;
            } catch (Exception ex) {

            }

            return result;
        }
    }
}
