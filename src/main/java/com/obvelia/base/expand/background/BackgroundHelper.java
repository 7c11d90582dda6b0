package com.obvelia.base.expand.background;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * The name share code uses for BackgroundMonitor: run starts a check that ends in onSuccess when
 * the user came back from another app, or in onCancel.
 */
public final class BackgroundHelper {

    private static final BackgroundHelper INSTANCE = new BackgroundHelper();

    private BackgroundHelper() {
    }

    public static BackgroundHelper getInstance() {
        return INSTANCE;
    }

    public void run(@NonNull Activity activity, @NonNull Callback callback) {
        BackgroundMonitor.getInstance().start(activity, callback);
    }

    public interface Callback extends BackgroundMonitor.BackgroundListener {
    }
}
