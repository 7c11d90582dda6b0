package sdk.android.innshortvideo.innimageprocess.listener;

/**
 * Camera state from the GL camera source: 0 the camera could not be opened or failed, 1 frames
 * are arriving.
 */
public interface IGLCameraListener {

    void onGLCameraStatus(int status);
}
