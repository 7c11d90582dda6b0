package sdk.android.innshortvideo.innimageprocess.input;

/**
 * A camera as an image source: preview, switching sides, focus and flash.
 */
public interface IGLImageCamera {

    void startPreview();

    void stopPreview();

    void changeCameraPos();

    void focusAt(int viewWidth, int viewHeight, int x, int y);

    boolean setFlashModel(int mode);
}
