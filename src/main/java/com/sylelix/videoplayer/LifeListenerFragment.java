/*
 * Forwards this Fragment's start, resume, pause, stop and destroy callbacks to one optional
 * LifeCycleListener. Each override runs the Fragment's own step through super first, then calls
 * the matching listener method if a listener is set.
 */
package com.sylelix.videoplayer;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class LifeListenerFragment extends Fragment {

    /**
     * Single listener slot: setListener replaces any earlier one, and after clearListener every
     * callback is skipped, so nothing is held past that point.
     */
    private LifeCycleListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置监听器
     */
    public void setListener(LifeCycleListener listener) {
        this.listener = listener;
    }

    /**
     * 清除监听器
     */
    public void clearListener() {
        this.listener = null;
    }

    /**
     * Fragment Start 生命周期
     */
    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.start();
        }
    }

    /**
     * Fragment Stop 生命周期
     */
    @Override
    public void onStop() {
        super.onStop();
        if (listener != null) {
            listener.stop();
        }
    }

    /**
     * Fragment Resume 生命周期
     */
    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) {
            listener.resume();
        }
    }

    /**
     * Fragment Pause 生命周期
     */
    @Override
    public void onPause() {
        super.onPause();
        if (listener != null) {
            listener.pause();
        }
    }

    /**
     * Fragment Destroy 生命周期
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy is the last forwarded call; the listener stays attached unless clearListener is
        // called.
        if (listener != null) {
            listener.destroy();
        }
    }
}
