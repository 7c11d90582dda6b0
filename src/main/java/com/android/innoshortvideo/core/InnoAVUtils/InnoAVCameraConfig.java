package com.android.innoshortvideo.core.InnoAVUtils;

import com.android.innoshortvideo.core.InnoMediaTypeDef;

/**
 * Camera settings: type, side, capture size, frame rate and auto focus. Defaults: plain front
 * camera at 1280 x 720, 30 fps, auto focus on.
 */
public class InnoAVCameraConfig {

    private InnoMediaTypeDef.CameraType cameraType = InnoMediaTypeDef.CameraType.COMMON;
    private boolean frontCamera = true;
    private int cameraWidth = 1280;
    private int cameraHeight = 720;
    private int fps = 30;
    private boolean autoFocus = true;

    public InnoMediaTypeDef.CameraType getCameraType() {
        return cameraType;
    }

    public boolean getFrontCamera() {
        return frontCamera;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public int getCameraWidth() {
        return cameraWidth;
    }

    public int getCameraHeight() {
        return cameraHeight;
    }

    public void setVideoSize(InnoMediaTypeDef.VideoReslution resolution) {
        if (resolution == null) return;
        cameraWidth = resolution.width;
        cameraHeight = resolution.height;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public boolean getAutoFocus() {
        return autoFocus;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }
}
