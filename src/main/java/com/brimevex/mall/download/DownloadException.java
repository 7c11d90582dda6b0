/*
 * Checked exception carrying a message and, optionally, the underlying cause of a failed download.
 */
package com.brimevex.mall.download;

/**
 * Why a download failed.
 */
public class DownloadException extends Exception {

    public DownloadException(String message) {
        super(message);
    }

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
