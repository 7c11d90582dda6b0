package com.brinotia.innotechpush.callback;

import android.content.Context;

import com.brinotia.innotechpush.bean.BrinotiaMessage;

/**
 * The host app's handler of push messages, set with BrinotiaPushManager.setPushRevicer.
 */
public interface PushReciver {

    /**
     * The user tapped a push notification; message carries its payload (custom JSON).
     */
    void onNotificationMessageClicked(Context context, BrinotiaMessage message);
}
