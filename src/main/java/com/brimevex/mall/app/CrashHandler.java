/*
 * Process-wide uncaught exception handler that counts crashes across launches in SpHelper under
 * "key_exception_count_int". init() installs it and loads the stored count. On a crash it clears
 * RxCacheManager, turns off inflate checking when the trace passes through an InflateChecker
 * generate method, then either saves the raised count and kills the process or, once the count
 * reaches two, resets it and wipes app data before killing.
 */
package com.brimevex.mall.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.github.galnobex.libs.utils.SpHelper;
import com.brinotia.rxcache.RxCacheManager;
import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.business.my.helper.UserCenterDataHelper;
import com.brimevex.mall.model.HtmlResourceModel;
import com.brimevex.mall.utils.ActivityStack;
import com.brimevex.mall.utils.UserSessionHelper;
import com.brimevex.mall.webview.WebSPUtil;
import com.brimevex.mall.webview.checker.InflateChecker;

import org.jetbrains.annotations.NotNull;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getCanonicalName();
    private int exceptionCount = 0;

    //CrashHandler实例
    private static CrashHandler instance = new CrashHandler();

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Loads the count saved by an earlier launch, so crashes in consecutive launches add up.
     */
    public void init(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(this);


        exceptionCount = SpHelper.getInstance().getInt("key_exception_count_int", 0);
        Log.e(TAG, "非正常异常捕获 init:[" + exceptionCount + "]");
    }

    @Override
    public void uncaughtException(@NotNull Thread t, @NotNull Throwable e) {
        RxCacheManager.clear2();
        handleException(t, e);
    }

    /**
     * Zeroes the count both in memory and in storage, so the next crash is treated as the first.
     */
    public void resetExceptionCount() {
        exceptionCount = 0;
        saveExceptionCount();
        Log.i(TAG, "非正常异常渲染清空Flag");
    }

    private void handleException(Thread t, Throwable e) {
        Log.e(TAG, "非正常异常捕获[" + exceptionCount + ",," + t + "," + (e == null ? "" : e.getMessage()) + "]", e);
        disableInflateCheckIfNeeded(e);
        if (isRepeatedCrash()) {
            resetExceptionCount();
            clearAppData();
        } else {
            saveExceptionCount();
            killApp();
        }
    }
    /**
     * Scans every frame; a frame whose class name contains "InflateChecker" and whose method name
     * contains "generate" disables the check once and stops the scan. A null throwable, trace or
     * frame is skipped.
     */
    private void disableInflateCheckIfNeeded(Throwable e) {
        if (e == null) {
            return;
        }
        StackTraceElement[] stackTrace = e.getStackTrace();
        if (stackTrace == null) {
            return;
        }
        for (StackTraceElement element : stackTrace) {
            if (element != null) {
                String fileName = element.getClassName();
                String methodName = element.getMethodName();
                if (!TextUtils.isEmpty(fileName) && fileName.contains("InflateChecker")) {
                    if (!TextUtils.isEmpty(methodName) && methodName.contains("generate")) {
                        InflateChecker.disableInflateCheck();
                        return;
                    }
                }
            }
        }
    }
    /**
     * Increments as a side effect. Example: stored 0 becomes 1, below 2, so it is saved and the
     * process killed; the next launch loads 1, a second crash makes 2, and the data wipe path
     * runs.
     */
    private boolean isRepeatedCrash() {
        return ++exceptionCount >= 2;
    }

    private void saveExceptionCount() {
        SpHelper.getInstance()
                .putInt("key_exception_count_int", exceptionCount);
    }

    /**
     * 清除用户相关信息
     * 退出app
     */
    private void clearAppData() {
        Log.e(TAG, "异常行为补偿start");
        // Tries the system-level wipe first; piecemeal clearing runs only when it reports false or
        // throws.
        boolean cleared = clearUserData();
        Log.e(TAG, "异常行为补偿，剔除app中所有相关数据，系统级别api-done结果[" + cleared + "]");
        if (!cleared) {
            clearAllLocalData();
        }
        killApp();
    }

    private void clearAllLocalData() {
        Log.w(TAG, "异常数据清空补偿 start");
        clearExtraData();
        clearCaches();
        clearSharedPrefs();
        clearMiscData();
        Log.w(TAG, "异常数据清空补偿 end");
    }

    /**
     * Finishes the activities held in ActivityStack before ending the process by pid and then by
     * System.exit.
     */
    private void killApp() {
        ActivityStack.finishAll();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    private void clearSharedPrefs() {
        Log.w(TAG, "异常数据 sp 清空补偿 start");

        saveExceptionCount();
        SpHelper.getInstance().clear();
        SpUtils.clear2();
        // commit() writes synchronously, so the result is known before the process is killed.
        SharedPreferences.Editor editor = MainApp.getSharePrefer().edit();
        boolean mainRes = editor.clear().commit();
        Log.w(TAG, "==> MainApp-Sp存储清空结果[" + mainRes + "]");

        boolean webRes = WebSPUtil.clear();
        Log.w(TAG, "==> Web-Sp存储清空结果[" + webRes + "]");
    }

    private void clearCaches() {
        Log.w(TAG, "异常数据 cache 清空补偿 start");
        UserCenterDataHelper.clearCache();
        UserSessionHelper.clearCache();
        HtmlResourceModel.getInstance().clearHtmlResource();
    }

    /**
     * Any exception, such as one from a null manager, is printed and turned into false.
     */
    private boolean clearUserData() {
        try {
            ActivityManager manager = (ActivityManager) MainApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            return manager.clearApplicationUserData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void clearExtraData() {
    }

    private void clearMiscData() {
    }
}
