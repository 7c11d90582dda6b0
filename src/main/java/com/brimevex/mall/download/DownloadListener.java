package com.brimevex.mall.download;

/**
 * Progress of one download, delivered on the main thread.
 */
public interface DownloadListener {

    void onStarted();

    void onConnecting();

    void onConnected(long total, boolean isRangeSupport);

    void onProgress(long currentSize, long totalSize, int progress);

    void onCompleted();

    void onDownloadPaused();

    void onDownloadCanceled();

    void onFailed(DownloadException e);
}
