package com.norvarel.framework.http.napi.util;

/**
 * Upload progress: bytes written so far of the total.
 */
public interface ProgressListener {
    void onProgress(long written, long total);
}
