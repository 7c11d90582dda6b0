/*
 * Tells the current process's name and whether it is the app's main process. getProcessName tries
 * three sources in turn and caches the first non-empty answer in a static field shared by all
 * callers. isMainProcess builds on that lookup.
 */
package com.norvarel.framework.core.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

/**
 * Which process the code runs in.
 */
public final class ProcessUtils {

    /**
     * Volatile so a name cached by one thread is seen by the others; null until a lookup succeeds.
     */
    private static volatile String processName;

    private ProcessUtils() {
    }

    /**
     * The current process's name, e.g. "com.example.app:push"; null when it can not be told.
     */
    public static String getProcessName(Context context) {
        // Once cached, the name is returned without asking the system again; failed lookups are
        // not cached, so they retry on the next call.
        if (processName != null) {
            return processName;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        // The running-process list is searched for this process's pid; a null system service or a
        // null list skips this step.
        if (TextUtils.isEmpty(name) && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = readCmdline();
        }
        if (!TextUtils.isEmpty(name)) {
            processName = name;
        }
        return name;
    }

    /**
     * True in the process named like the package, and when the name can not be told.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return true;
        }
        String name = getProcessName(context);
        // A secondary process such as "com.example.app:push" fails the equality check against the
        // package name "com.example.app" and so is not main.
        return TextUtils.isEmpty(name) || name.equals(context.getPackageName());
    }

    private static String readCmdline() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/cmdline"));
            String line = reader.readLine();
            // cmdline holds the name ended by NUL bytes; trim removes them along with spaces,
            // since it drops every char at or below U+0020.
            return line == null ? null : line.trim();
        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                    // nothing to release
                }
            }
        }
    }
}
