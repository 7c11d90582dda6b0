/*
 * Pools views of one kind in a queue, fills it on the main thread when the looper is idle, and
 * trims it to a minimum after an idle stretch or on low memory. acquire hands out a pooled view
 * rebound to the caller's context, or builds one, and then queues a refill. release takes a view
 * back, rebound to the application context, if there is room and the subclass accepts it.
 * Subclasses supply creation, preparation, validity, recycling, destruction and the minimum size;
 * the maximum is the minimum plus getExtraSize.
 */
package com.brimevex.mall.pool;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.view.View;

import java.util.ArrayDeque;
import java.util.Queue;

public abstract class ViewPool<T extends View> {
    protected final boolean suspended = false;
    private int trimElapsed;
    /**
     * Trim loop on message 100 every 5 s. While the pool stays above the minimum, trimElapsed
     * grows by 5000 per tick. The tick after it reaches 30000 shrinks the pool, so an untouched
     * pool is trimmed about 35 s after scheduling.
     */
    private Handler trimHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if (trimElapsed >= 30 * 1000) {
                    shrinkToMin();
                    return;
                }
                if (viewPool.size() > getMinSize()) {
                    trimElapsed += 5000;
                    trimHandler.sendEmptyMessageDelayed(100, 5000);
                } else {
                    trimElapsed = 0;
                }
            }
        }
    };

    private boolean preloadEnabled = true;

    private Queue<T> viewPool;
    private int targetSize = getMinSize();

    /**
     * One-shot fill step, since it returns false. targetSize grows by one on each run that finds
     * the pool empty and otherwise falls back to the minimum, then is clamped to [min, max]. For
     * example, with min 1 and max 2, an empty pool raises the target to 2 and two views are built.
     */
    private MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            if (viewPool == null) {
                viewPool = new ArrayDeque<>(getMaxSize() + 1);
            }

            if (viewPool.size() == 0) {
                targetSize++;
            } else {
                targetSize = getMinSize();
            }
            targetSize = Math.min(targetSize, getMaxSize());
            targetSize = Math.max(targetSize, getMinSize());

            if (viewPool.size() < targetSize) {
                int toCreateNum = targetSize - viewPool.size();
                for (int i = 0; i < toCreateNum; i++) {
                    if (viewPool.size() <= getMaxSize()) {
                        // Pooled views start on the application context inside a mutable wrapper,
                        // so acquire can later swap in the caller's context.
                        T view = createView(new MutableContextWrapper(getAppContext()));
                        prepareView(view);
                        viewPool.add(view);
                    } else {
                        break;
                    }
                }
            }
            //检查是否需要裁剪
            scheduleShrink();
            return false;
        }
    };

    ViewPool() {
        if (getAppContext() != null) {
            // On low memory the callbacks shrink the pool to its minimum.
            getAppContext().getApplicationContext().registerComponentCallbacks(new MemoryCallbacks());
        }
        viewPool = new ArrayDeque<>(getMaxSize() + 1);
    }

    private void scheduleShrink() {
        if (viewPool != null && viewPool.size() > getMinSize()) {
            if (trimHandler.hasMessages(100)) {
                return;
            }
            trimElapsed = 0;
            trimHandler.sendEmptyMessageDelayed(100, 5000);
        }
    }

    public void preload() {
        if (preloadEnabled) {
            scheduleIdlePreload();
        }
    }

    /**
     * Posting to the main-thread handler makes Looper.myQueue the main queue; removing before
     * adding keeps a single idle handler registered.
     */
    public void scheduleIdlePreload() {
        trimHandler.post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().removeIdleHandler(idleHandler);
                Looper.myQueue().addIdleHandler(idleHandler);
            }
        });

    }

    /**
     * 从WebView或者其它View的缓存中取出一个，缓存为空时直接创建
     */
    public T acquire(Context ctx) {
        if (ctx == null) {
            return null;
        }

        // Handing out a view stops any pending trim loop; a later release or fill starts it again.
        if (trimHandler.hasMessages(100)) {
            trimHandler.removeMessages(100);
        }
        T webView = null;
        if (viewPool != null && viewPool.size() > 0) {
            webView = viewPool.poll();
        }
        // Rebinding the base context lets the pooled view act on the caller's context.
        if (webView != null && webView.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) webView.getContext()).setBaseContext(ctx);
        }

        if (webView == null) {
            webView = createView(new MutableContextWrapper(ctx));
            prepareView(webView);
        }
        if (preloadEnabled) {
            scheduleIdlePreload();
        }

        return webView;
    }

    /**
     * 回收到缓存中
     */
    public final boolean release(T webView) {
        // viewPool为空不再回收view
        if (viewPool == null) {
            return false;
        }

        if (viewPool.size() >= getMaxSize()) {
            return false;
        }

        if (viewPool.size() < getMaxSize() && isValid(webView) && canRecycle(webView)) {
            if (webView.getContext() instanceof MutableContextWrapper) {
                MutableContextWrapper wrapper = (MutableContextWrapper) webView.getContext();
                // Resetting to the application context keeps an idle pooled view from holding the
                // caller's context.
                wrapper.setBaseContext(wrapper.getApplicationContext());
            }
            viewPool.offer(webView);
            scheduleShrink();
            return true;
        }

        return false;
    }

    /**
     * 最大缓存WebView数量
     */
    private int getMaxSize() {
        return getMinSize() + getExtraSize();
    }

    /**
     * 裁剪缓存至最小值
     */
    void trimPool() {
        shrinkToMin();
    }

    private void shrinkToMin() {
        while (viewPool.size() > getMinSize()) {
            T view = viewPool.poll();
            destroyView(view);
        }
        targetSize = getMinSize();
    }

    /**
     * 释放所有缓存的WebView，destroy掉
     */
    public void clear() {
        while (viewPool.size() > 0) {
            T view = viewPool.poll();
            destroyView(view);
        }
    }


    abstract T createView(Context ctx);

    abstract boolean isValid(T t);

    abstract void prepareView(T t);

    abstract void destroyView(T view);

    abstract String getPoolTag();

    abstract boolean canRecycle(T view);

    abstract Context getAppContext();

    abstract int getMinSize();

    protected int getExtraSize() {
        return 1;
    }

    private class MemoryCallbacks implements ComponentCallbacks {
        @Override
        public void onConfigurationChanged(@NonNull Configuration newConfig) {
        }

        @Override
        public void onLowMemory() {
            trimPool();
        }
    }

    protected void setPreloadEnabled(boolean enabledPreload) {
        this.preloadEnabled = enabledPreload;
    }

}
