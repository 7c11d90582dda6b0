package com.brimevex.mall.alarm;

import android.app.Activity;
import android.content.Intent;

/**
 * Reads the return from the overlay permission page that {@link AlarmManager#addRemind} opens.
 * The settings page gives no useful result code, so the permission itself is checked again.
 */
public class AlarmResultHandler {

    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    public static void handleResult(Activity activity, int requestCode, int resultCode, Intent data, Callback callback) {
        if (requestCode != AlarmManager.REQUEST_CODE_OVERLAY || callback == null) {
            return;
        }
        if (activity != null && AlarmManager.canShowOverlay(activity)) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }
}
