package com.android.innoshortvideo.core.InnoAVInterface;

/**
 * Camera state on the main thread: 0 the camera failed, 1 frames are arriving.
 */
public interface InnoAVCameraListener {

    void onAVCameraStatus(int status);
}
