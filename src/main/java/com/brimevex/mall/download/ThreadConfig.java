/*
 * Mutable pair of download thread counts, with a maximum of 10 and a default of 1. The setters
 * accept any value, and TaskManager.init rejects a threadNum above maxThreadNum.
 */
package com.brimevex.mall.download;

public class ThreadConfig {
    /**
     * 最大线程数
     */
    private int maxThreadNum = 10;
    /**
     * 缺省线程数
     */
    private int threadNum = 1;

    public int getMaxThreadNum() {
        return maxThreadNum;
    }

    public void setMaxThreadNum(int maxThreadNum) {
        this.maxThreadNum = maxThreadNum;
    }

    public int getThreadNum() {
        return threadNum;
    }

    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }
}
