package com.android.innoshortvideo.core.InnoAVInterface;

/**
 * Recording state on the main thread: 4000 progress (elapsed ms, frames written), 4001 the file is
 * complete, 4002 the recording failed.
 */
public interface IInnoAVSessionListener {

    int STATUS_WRITE_PROGRESS = 4000;
    int STATUS_WRITE_COMPLETED = 4001;
    int STATUS_WRITE_FAILED = 4002;

    void onSessionStatus(int status, long value1, long value2);
}
