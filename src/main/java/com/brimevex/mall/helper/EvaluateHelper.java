/*
 * Runs a one-off rating prompt: a dialog lets the user open this app's page in an app market or
 * open ReportActivity to give feedback, and the outcome goes to an EvaluateListener. Each choice
 * registers an activity lifecycle callback that decides the outcome later. Returning to the
 * prompting activity after at least 10 seconds in the market counts as success with rank 1.
 * Destruction of ReportActivity counts as a cancel unless notifyClosed has already reported rank
 * 0. The singleton's fields hold the state of one prompt, and reset clears them and unregisters
 * the callback, so starting a new prompt drops any earlier one.
 */
package com.brimevex.mall.helper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import com.brimevex.mall.activity.ReportActivity;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.AppLogger;
import com.report.PageReporter;

import java.util.List;
import java.util.Locale;

public class EvaluateHelper {

    public static EvaluateHelper getInstance() {
        return EvaluateHelperHolder.instance;
    }

    private EvaluateHelper() {

    }

    /**
     * True from showEvaluateDialog until reset; openAppMarket notifies the listener and resets on
     * failure only while this is set, so a plain market launch outside a prompt leaves the state
     * alone.
     */
    private boolean evaluating = false;
    /**
     * Which choice was made: -1 means none yet, 1 means market and 0 means report; notifyClosed
     * reports success only when it is 0.
     */
    private int result = -1;
    /**
     * Wall-clock milliseconds at which the market or report screen was launched, compared against
     * the 10-second threshold when the activity resumes.
     */
    private long startTime = -1;
    private EvaluateListener listener;
    /**
     * The callback registered for the current prompt, kept so reset can unregister it and a stale
     * prompt does not keep firing.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * The holder class creates the singleton lazily on the first getInstance call, and the JVM's
     * class initialisation makes that creation thread-safe.
     */
    private static class EvaluateHelperHolder {
        private static final EvaluateHelper instance = new EvaluateHelper();
    }

    /**
     * Returns to the idle state; it runs after each outcome and again at the start of each prompt,
     * so a callback left from an earlier prompt is removed before a new one is registered.
     */
    private void reset() {
        result = -1;
        startTime = -1;
        evaluating = false;
        listener = null;
        if (lifecycleCallbacks != null) {
            MainApp.getContext().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        lifecycleCallbacks = null;
    }

    /**
     * Called from outside when the report flow ends; it turns the report choice into onSuccess(0),
     * and by resetting it unregisters the destroy callback so a later ReportActivity destruction
     * no longer gives onCancel. In any other state it only resets.
     */
    public void notifyClosed() {
        if (evaluating && result == 0) {
            if (listener != null) {
                listener.onSuccess(0);
            }
        }
        reset();
    }

    public void showEvaluateDialog(final Activity activity, final EvaluateListener listener, PageReporter reporter) {
        reset();
        this.listener = listener;
        AppLogger.debug("EvaluateHelper", "evaluate");
        evaluating = true;
        final Dialog dialog = new Dialog(activity, AppResources.DialogStyles.qsCustomDialog);
        dialog.setContentView(AppResources.LayoutRes2.dialog_star);
        dialog.findViewById(AppResources.IdRes2.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    // Watches only for the prompting activity returning to the foreground, which
                    // happens when the user leaves the market. Example: a return after 12000 ms
                    // passes the 10000 ms check and gives onSuccess(1), while a return after 4000
                    // ms gives onCancel.
                    lifecycleCallbacks = new ActivityLifecycleAdapter() {
                        @Override
                        public void onActivityResumed(Activity a) {
                            if (a == activity) {
                                AppLogger.debug("EvaluateHelper", "onActivityResumed " + a);
                                if (System.currentTimeMillis() - startTime >= 10000) {
                                    if (listener != null) {
                                        listener.onSuccess(1);
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onCancel();
                                    }
                                }
                                reset();
                            }
                        }
                    };
                    activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
                }
                openAppMarket(activity);
                // Set after the market launch; the resume callback reads it only later, once the
                // user comes back.
                startTime = System.currentTimeMillis();
                result = 1;
            }
        });
        dialog.findViewById(AppResources.IdRes2.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    // The report path ends when any ReportActivity instance is destroyed; reaching
                    // this callback means notifyClosed did not run first, so it is treated as a
                    // cancel, while onActivityCreated only logs.
                    lifecycleCallbacks = new ActivityLifecycleAdapter() {
                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            if (activity instanceof ReportActivity) {
                                AppLogger.debug("EvaluateHelper", " ReportActivity onActivityDestroyed ");
                                if (listener != null) {
                                    listener.onCancel();
                                }
                                reset();
                            }
                        }

                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                            if (activity instanceof ReportActivity) {
                                AppLogger.debug("EvaluateHelper", " ReportActivity onActivityCreated ");
                            }
                        }
                    };
                    activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
                }
                // Without a user profile or the login flag, the report screen is started through
                // the login flow, which receives the ReportActivity intent; otherwise it is
                // started directly.
                if (UserInfoModel.getInstance().getUserProfile() == null ||
                        !LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                    ActivityNavigator.openLogin(activity, new Intent(activity, ReportActivity.class), reporter);
                } else {
                    activity.startActivity(new Intent(activity, ReportActivity.class));
                }

                startTime = System.currentTimeMillis();
                result = 0;
            }
        });
        // A back press or touch outside cancels the dialog; the buttons use dismiss, which does
        // not trigger this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AppLogger.debug("EvaluateHelper", " dialog onCancel ");
                if (listener != null) {
                    listener.onCancel();
                }
                reset();
            }
        });
        dialog.show();
    }

    public void openAppMarket(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        ArrayMap nameSet = new ArrayMap();
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                PackageInfo packageInfo = installedPackages.get(i);
                nameSet.put(packageInfo.packageName, null);
            }
        }
        // BRAND is guarded against null and lowercased with Locale.ROOT so matching does not
        // depend on the device language; an unmatched brand leaves matchedMarket empty, which the
        // loop below skips.
        String s = Build.BRAND == null
                ? ""
                : Build.BRAND;
        String matchedMarket = "";
        switch (s.toLowerCase(Locale.ROOT)) {
            case "huawei":
            case "honor":
                matchedMarket = "com.huawei.appmarket";
                break;
            case "xiaomi":
                matchedMarket = "com.xiaomi.market";
                break;
            case "oppo":
                matchedMarket = "com.oppo.market";
                break;
            case "vivo":
                matchedMarket = "com.bbk.appstore";
                break;
            case "samsung":
                openSamsungStore(MainApp.getContext());
                return;
        }
        String[] extraMarket = {
                matchedMarket,
                "com.tencent.android.qqdownloader",
                "com.qihoo.appstore",

        };
        String result = null;
        for (String target :
                extraMarket) {
            if (!TextUtils.isEmpty(target)) {
                if (nameSet.containsKey(target)) {
                    result = target;
                    break;
                }
            }
        }

        try {
            Uri uri = Uri.parse("market://details?id=" + MainApp.getContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK allows the start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(result)) {
                intent.setPackage(result);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (evaluating) {
                if (listener != null) {
                    listener.onCancel();
                }
                reset();
            }
        }
    }

    /**
     * Targets one store activity by explicit package and class name, with this app's package id in
     * the query URL; if that activity is not present, the ActivityNotFoundException is logged and
     * nothing else happens.
     */
    public static void openSamsungStore(Context context) {
        Uri marketUri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + context.getPackageName());
        Intent myAppStoreIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        myAppStoreIntent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
        myAppStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(myAppStoreIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets one outcome per prompt: onSuccess with rank 1 after a market visit of at least 10
     * seconds, or rank 0 from notifyClosed after the report path; otherwise onCancel.
     */
    public interface EvaluateListener {
        void onSuccess(int rank);

        void onCancel();
    }

    /**
     * Gives a no-op body for every lifecycle method, so the prompt callbacks override only the
     * ones they need.
     */
    public static class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
