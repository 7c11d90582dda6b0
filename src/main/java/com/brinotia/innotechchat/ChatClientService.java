package com.brinotia.innotechchat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the IM long connection while the user is logged in: started by ITMessageClient.init,
 * stopped by logout.
 */
public class ChatClientService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ChatManager.getInstance().connect();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        ChatManager.getInstance().disconnect();
        super.onDestroy();
    }
}
