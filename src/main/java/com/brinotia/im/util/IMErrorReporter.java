/*
 * Reports IM errors to Bugly as caught exceptions, each titled by its error code, and writes IM
 * log lines to Bugly's log and to logcat in non-release builds. The static block runs once at
 * class load. It fills the code-to-title table and the set of codes dropped while offline, and
 * looks up the provider that log checks. IMReporter plugs the chat core's IReport callback into
 * log, so core errors reach the same sinks.
 */
package com.brinotia.im.util;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brinotia.innotechchat.core.IMReport;
import com.solrato.base.utils.NetworkUtils;
import com.provider.IIMProvider;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashSet;

/**
 * desc: 异常上报工具
 */

public class IMErrorReporter {

    private static final int LAST_CHECK = -1;

    /**
     * Keyed by the ErrorType codes. Code 3 is not filled, so it has no title.
     */
    private static SparseArray<String> errorTitleMap = new SparseArray<>();

    /**
     * 无网络时不上报的错误类型
     */
    private static HashSet<Integer> ignoreWhenNoNet = new HashSet<>();

    private static IIMProvider provider;

    static {

        errorTitleMap.put(0, "IM SDK ERROR");
        errorTitleMap.put(1, "登录失败");
        errorTitleMap.put(2, "断开连接");
        errorTitleMap.put(4, "登录异常，获取会话列表失败");
        errorTitleMap.put(5, "获取消息列表未空");
        errorTitleMap.put(6, "图片上传失败");
        errorTitleMap.put(7, "图片上传成功，但URL为空");
        errorTitleMap.put(8, "语音上传失败");
        errorTitleMap.put(9, "语音上传成功，但URL为空");
        errorTitleMap.put(10, "跳转聊详错误");
        errorTitleMap.put(11, "选择图片报错");
        errorTitleMap.put(12, "拍照报错");
        errorTitleMap.put(13, "聊详发送消息失败，且没有断开连接提示");
        errorTitleMap.put(14, "获取历史消息错误");
        errorTitleMap.put(15, "获取对方已读位置时没有csId");
        errorTitleMap.put(16, "进入聊详时没有csId");
        errorTitleMap.put(17, "从SDK取的会话列表信息不全");
        errorTitleMap.put(18, "APP启动时，api token已过期");

        ignoreWhenNoNet.add(1);
        ignoreWhenNoNet.add(2);
        ignoreWhenNoNet.add(4);
        ignoreWhenNoNet.add(5);
        ignoreWhenNoNet.add(6);
        ignoreWhenNoNet.add(8);
        ignoreWhenNoNet.add(14);

        // Resolved only once, at class load. If it is null, log writes to Bugly only.
        provider = ARouter.getInstance().navigation(IIMProvider.class);
    }

    public interface ErrorType {

        int SDK_ERROR = 0;

        int LOGIN_FAILED = 1;

        int DISCONNECT = 2;

        int NO_THREADS = 4;

        int NO_MESSAGE = 5;

        int UPLOAD_PIC_ERROR = 6;

        int UPLOAD_PIC_URL_IS_EMPTY = 7;

        int UPLOAD_VOICE_ERROR = 8;

        int UPLOAD_VOICE_URL_IS_EMPTY = 9;

        int GO_TO_CHAT_ERROR = 10;

        int SELECT_PIC_ERROR = 11;

        int TAKE_PHOTO_ERROR = 12;

        int BROKEN = 13;

        int GET_HISTORY_FAILED = 14;

        int NO_CSID_WHEN_GET_OFFSET = 15;

        int NO_CSID_WHEN_TO_CHAT = 16;

        int NO_CSID_IN_THREAD_LIST = 17;

        /**
         * APP启动时，api token已过期
         */
        int TOKEN_IS_ILLEGAL_ON_APP_START = 18;

    }

    public static class IMReporter implements IMReport.IReport {

        @Override
        public void reportIMError(String errorMessage) {
            // Every core error goes out under the fixed tag "it_chat".
            IMErrorReporter.log("it_chat", errorMessage);
        }

    }

    public static void reportError(int errorType) {
        // With empty data, the message posted is the title alone.
        reportError(errorType, "");
    }

    public static void reportError(int errorType, String errorData) {

        // While offline, codes in the ignore set are dropped. For example, DISCONNECT (2) is
        // skipped, but SDK_ERROR (0) or UPLOAD_PIC_URL_IS_EMPTY (7) is still posted.
        if (!NetworkUtils.isNetworkAvailable() && ignoreWhenNoNet.contains(errorType)) {
            return;
        }

        String errorTitle = errorTitleMap.get(errorType);
        // For example, reportError(6, "timeout") yields "图片上传失败", a newline, then "timeout".
        String errorMessage = !TextUtils.isEmpty(errorData) ? errorTitle + "\n" + errorData : errorTitle;

        // Wrapping the text in a Throwable makes Bugly record it as a handled exception without
        // ending the app.
        CrashReport.postCatchedException(new Throwable(errorMessage));
    }

    public static void log(String tag, String message) {

        BuglyLog.e(tag, message);

        // Logcat output needs a known provider that reports a non-release build.
        if (provider != null && !provider.isRelease()) {
            Log.e(tag, message);
        }
    }

}
