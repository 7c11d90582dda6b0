package com.brimevex.mall.business.live;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Keeps a live room playing in a small floating window while the user is elsewhere in the app:
 * started with the "action_play" bundle (video_url, live_id, video_current_position), it shows
 * the window and plays from that position; stopping the service removes the window.
 */
public class FloatWindowService extends Service {

    public static final String ACTION_PLAY = "action_play";

    private FloatVideoWindow floatVideoWindow;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle = intent == null ? null : intent.getBundleExtra(ACTION_PLAY);
        if (bundle != null) {
            if (floatVideoWindow == null) {
                floatVideoWindow = new FloatVideoWindow(this);
                floatVideoWindow.createFloatView();
            }
            floatVideoWindow.play(bundle);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (floatVideoWindow != null) {
            floatVideoWindow.release();
            floatVideoWindow = null;
        }
        super.onDestroy();
    }
}
