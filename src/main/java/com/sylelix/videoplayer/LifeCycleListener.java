package com.sylelix.videoplayer;

/**
 * 自定义Fragment生命周期监听器
 */
public interface LifeCycleListener {

    /**
     * 相当于Fragment的 Start 生命周期
     */
    void start();

    /**
     * 相当于Fragment的 Resume 生命周期
     */
    void resume();

    /**
     * 相当于Fragment的 Pause 生命周期
     */
    void pause();

    /**
     * 相当于Fragment的 Stop 生命周期
     */
    void stop();

    /**
     * 相当于Fragment的 onDestroy 生命周期
     */
    void destroy();
}
