package com.obvelia.base.expand.rx;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the loading state of the requests a page runs. Each BaseObserver given this handler
 * attaches itself; the on* callbacks run on the main thread (post* hop there from other threads).
 * release cancels the attached requests that are still running and then calls onDispose.
 */
public abstract class LoadingHandler {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BaseObserver> observers = new ArrayList<>();

    public abstract void onStart();

    public abstract void onNext();

    public abstract void onError();

    public abstract void onComplete();

    public abstract void onDispose();

    public void attach(BaseObserver observer) {
        synchronized (observers) {
            if (observer != null && !observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public void showLoading() {
        onStart();
    }

    public void hideLoading() {
        onComplete();
    }

    public void postNext() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onNext();
            }
        });
    }

    public void postError() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError();
            }
        });
    }

    public void postComplete() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onComplete();
            }
        });
    }

    public void release() {
        List<BaseObserver> running;
        synchronized (observers) {
            running = new ArrayList<>(observers);
            observers.clear();
        }
        for (BaseObserver observer : running) {
            try {
                observer.cancel();
            } catch (NullPointerException notSubscribed) {
                // cancel needs the Disposable from onSubscribe; an observer never subscribed has
                // nothing to cancel.
            }
        }
        mainHandler.removeCallbacksAndMessages(null);
        onDispose();
    }
}
