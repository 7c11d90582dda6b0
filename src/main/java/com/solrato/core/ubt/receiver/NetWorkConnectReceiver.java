/*
 * Listens for connectivity broadcasts and, when a Wi‑Fi or mobile network becomes connected and
 * available, pushes an ErrorMessageVo onto the queue consumer that EventDispatcher holds under
 * "CONSUMER_ERROR". Other actions, states and network types are ignored. Any exception thrown
 * along the way is swallowed, so handling a broadcast never throws.
 */
package com.solrato.core.ubt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.github.galnobex.libs.basic.queue.QueueConsumer;
import com.solrato.core.ubt.model.AMessageVo;
import com.solrato.core.ubt.model.ErrorMessageVo;
import com.solrato.core.ubt.service.registry.EventDispatcher;

/**
 * 网络状态改变监听
 */
public class NetWorkConnectReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // The extra may be absent, so a null NetworkInfo ends handling here without
                // queuing anything.
                NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (networkInfo == null) {
                    return;
                }
                NetworkInfo.State state = networkInfo.getState();
                if (NetworkInfo.State.CONNECTED == state && networkInfo.isAvailable()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                            networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        QueueConsumer<AMessageVo> consumer = EventDispatcher.getInstance().getConsumer("CONSUMER_ERROR");
                        // If no consumer is registered under that name, the notice is dropped
                        // rather than queued.
                        if (consumer != null) {
                            AMessageVo message = new ErrorMessageVo(
                                    -103,
                                    "===> Net Status Changed <==="
                            );
                            consumer.offer(message);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
