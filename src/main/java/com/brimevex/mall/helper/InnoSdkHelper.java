/*
 * Keeps a ready flag and a single OaidUploadTask. start runs that task in the background, and
 * setReady marks readiness and pushes any OAID the task has already cached to InnoMain. This
 * covers the case where the OAID arrives before readiness.
 */
package com.brimevex.mall.helper;

import android.content.Context;
import android.os.Build;

import com.brimevex.mall.tracker.TimeTracker;

public class InnoSdkHelper {
    private boolean ready = false;
    private OaidUploadTask uploadTask = null;

    private InnoSdkHelper() {
    }

    public static InnoSdkHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static final InnoSdkHelper INSTANCE = new InnoSdkHelper();
    }


    public void setReady() {
        this.ready = true;
        TimeTracker.getInstance().trackSilently("inno-sdk，setReady");
        if (uploadTask != null) {
            uploadTask.uploadCachedOaid();
        }
    }

    public boolean isReady() {
        return ready;
    }


    public String getIdentifier() {
        return com.norvarel.open.a.IdentifierReader.getInstance().getOaid();
    }

    public void start(Context context) {
        // Below Android 10 nothing runs, so uploadTask stays null and setReady has nothing to
        // push.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        if (uploadTask == null) {
            uploadTask = new OaidUploadTask(context);
        }
        com.github.galnobex.libs.basic.c.BackgroundExecutor.get().execute(uploadTask);
    }


}
