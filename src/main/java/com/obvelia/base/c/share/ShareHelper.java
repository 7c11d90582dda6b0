package com.obvelia.base.c.share;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.obvelia.base.expand.background.BackgroundMonitor;
import com.umeng.socialize.ShareAction;

/**
 * Runs one share through the share SDK. onProcess fills the ShareAction (platform, media) before
 * it is sent; the outcome is read as BackgroundMonitor reads it: coming back to the activity from
 * the target app means success, anything else cancel.
 */
public final class ShareHelper {

    private static final ShareHelper INSTANCE = new ShareHelper();

    private ShareHelper() {
    }

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    public void share(@NonNull final Activity activity, @NonNull final ShareCallback callback) {
        final ShareAction shareAction = new ShareAction(activity);
        BackgroundMonitor.getInstance().start(activity, new BackgroundMonitor.BackgroundListener() {
            @Override
            public void onProcess() {
                callback.onProcess(shareAction);
                shareAction.share();
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    public interface ShareCallback {
        void onProcess(ShareAction shareAction);

        void onSuccess();

        void onCancel();
    }
}
