package com.brimevex.mall.business.my.view;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One shared 100 ms clock for all countdown views. On every tick each registered observer that is
 * ready gets doInBackGround on a background thread, and then, on the main thread, refreshUI. The
 * clock runs only while someone is registered.
 */
public class TicktockMsgCenter {

    private static final long TICK = 100;

    public interface TicktockMsgObserver {
        /**
         * Asked once per tick, on the background thread: whether this tick is for this observer.
         */
        boolean isReadyToReceiveMsg();

        /**
         * Work for the tick, on the background thread.
         */
        void doInBackGround();

        /**
         * Whether refreshUI should follow on the main thread.
         */
        boolean isReadyToRefreshUI();

        /**
         * Shows the tick's result, on the main thread.
         */
        void refreshUI();
    }

    private static final List<TicktockMsgObserver> observers = new CopyOnWriteArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static HandlerThread thread;
    private static Handler tickHandler;

    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            final List<TicktockMsgObserver> ready = new ArrayList<>();
            for (TicktockMsgObserver observer : observers) {
                try {
                    if (observer.isReadyToReceiveMsg()) {
                        observer.doInBackGround();
                        ready.add(observer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!ready.isEmpty()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (TicktockMsgObserver observer : ready) {
                            if (observer.isReadyToRefreshUI()) {
                                observer.refreshUI();
                            }
                        }
                    }
                });
            }
            synchronized (TicktockMsgCenter.class) {
                if (tickHandler != null && tickHandler.getLooper() == Looper.myLooper()
                        && !observers.isEmpty()) {
                    tickHandler.postDelayed(this, TICK);
                }
            }
        }
    };

    public static synchronized void register(TicktockMsgObserver observer) {
        if (observer == null || observers.contains(observer)) return;
        observers.add(observer);
        if (thread == null) {
            thread = new HandlerThread("ticktock");
            thread.start();
            tickHandler = new Handler(thread.getLooper());
            tickHandler.postDelayed(tick, TICK);
        }
    }

    public static synchronized void unRegister(TicktockMsgObserver observer) {
        observers.remove(observer);
        if (observers.isEmpty() && thread != null) {
            tickHandler.removeCallbacks(tick);
            thread.quit();
            thread = null;
            tickHandler = null;
        }
    }
}
