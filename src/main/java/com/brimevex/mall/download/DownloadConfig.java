package com.brimevex.mall.download;

/**
 * How many downloads may run at once (the pool size) and how many threads one download uses.
 */
public class DownloadConfig {

    private int maxThreadNum = 10;
    private int threadNum = 1;

    public int getMaxThreadNum() {
        return maxThreadNum;
    }

    public int getThreadNum() {
        return threadNum;
    }

    public void setMaxDownloadCount(int maxDownloadCount) {
        this.maxThreadNum = maxDownloadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadNum = threadCount;
    }
}
