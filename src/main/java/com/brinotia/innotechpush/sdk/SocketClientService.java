/*
 * Android service whose starts open the push socket at the manifest's host and port, and whose
 * destruction closes it.
 */
package com.brinotia.innotechpush.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brinotia.innotechpush.config.PushConstant;

/**
 * Keeps the push socket: each start connects it if it is down.
 */
public class SocketClientService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SocketManager.getInstance(this).connect(PushConstant.getSocketHost(this), PushConstant.getSocketPort(this));
        // Sticky: after the system kills the service it may recreate it and call this again, which
        // reconnects.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        SocketManager.getInstance(this).close();
        super.onDestroy();
    }
}
