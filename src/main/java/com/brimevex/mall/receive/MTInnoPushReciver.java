package com.brimevex.mall.receive;

import android.content.Context;

import com.brinotia.innotechpush.bean.BrinotiaMessage;
import com.brinotia.innotechpush.callback.PushReciver;
import com.brimevex.mall.utils.PushNavigator;

/**
 * Handles taps on the push SDK's notifications: the message's custom JSON names the target.
 */
public class MTInnoPushReciver implements PushReciver {

    @Override
    public void onNotificationMessageClicked(Context context, BrinotiaMessage message) {
        if (context == null || message == null) {
            return;
        }
        PushNavigator.handlePushClick(context, message.getCustom(), message.getMessageId());
    }
}
