package com.android.innoshortvideo.core.InnoAVVender;

/**
 * A vendor effect engine in the camera path: it gets each camera frame (NV21 bytes and the
 * camera texture) and answers the texture to show.
 */
public interface IVenderRender {

    void initVenderResource();

    void onCameraChange(int cameraFacing, int cameraOrientation);

    int onDrawFrame(byte[] nv21, int texture, int width, int height);

    void destoryVenderResource();
}
