/*
 * Turns the device camera's preview into an OpenGL input, drawing each camera frame into a render
 * target whose size and scaling mode the caller chooses. Camera changes are made as flag changes
 * on the video process context (startPreview, changeCameraPos). drawFrame then closes and reopens
 * the camera, attaches it to the SurfaceTexture made in initWithGLContext and starts preview. Each
 * frame SurfaceTexture reports is queued back onto that context by onFrameAvailable. There the
 * texture is updated, a timestamp relative to the first frame is computed, and frames that would
 * push the rendered rate above frameRate are dropped. Status goes to the IGLCameraListener: 1 on
 * the first frame after a (re)open, 0 on open, preview or camera errors.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.helper.ProcessQueue;
import sdk.android.innshortvideo.innimageprocess.listener.IGLCameraListener;

/**
 * Camera source renderer: it owns the android.hardware.Camera, the SurfaceTexture fed by it, and
 * the external texture behind that SurfaceTexture, and draws that texture with the transform
 * matrix SurfaceTexture supplies.
 */
@TargetApi(14)
public class CameraPreviewRenderer extends BaseGLRenderer implements SurfaceTexture.OnFrameAvailableListener, Camera.ErrorCallback,
        Camera.PreviewCallback, IGLImageCamera, ISrcRender {
    /**
     * Mode values setFlashModel accepts, written there as the literals 0, 1 and 2 for off, torch
     * and auto.
     */
    private static final int FLASH_OFF = 0;
    private static final int FLASH_ON = 1;
    private static final int FLASH_AUTO = 2;
    public static final String LOG_TAG = "GLImageCamera";
    protected static final String MATRIX_UNIFORM_NAME = "u_Matrix";
    /**
     * Rotation values passed to the constructor; initParams keeps only rotation % 2, so 0 and 180
     * select curRotation 0 while 90 and 270 select 1.
     */
    public static final int ROTATION_0 = 0;
    public static final int ROTATION_90 = 1;
    public static final int ROTATION_180 = 2;
    public static final int ROTATION_270 = 3;
    /**
     * Values for cameraPosition; openCamera pairs position 0 with CameraInfo facing 1 and position
     * 1 with facing 0.
     */
    public static final int CAMERA_POS_FRONT = 0;
    public static final int CAMERA_POS_BACK = 1;
    /**
     * Scaling mode read by updateRenderVertices: 0 stretches to the full target, 1 fits the whole
     * preview inside, 2 fills the target and crops; changed through updateRenderMode.
     */
    protected int renderMode;
    private int matrixHandle;
    protected Camera camera;
    protected SurfaceTexture surfaceTexture;
    protected Camera.Size previewSize;
    protected long droppedFrames;
    protected long renderedFrames;
    protected IGLCameraListener listener;
    protected int srcWidth;
    protected int srcHeight;
    /**
     * Written on the process context by SurfaceTexture.getTransformMatrix for each frame and
     * uploaded as u_Matrix in passShaderValues.
     */
    protected volatile float[] textureMatrix;
    private int cameraPosition;
    /**
     * Set by startPreview and changeCameraPos; while true, drawFrame reopens the camera instead of
     * drawing, and clears it only once preview has started.
     */
    protected volatile boolean cameraPending;
    /**
     * Cleared on each (re)open request so the next available frame reports status 1 to the
     * listener exactly once.
     */
    protected volatile boolean cameraReady;
    private int rotationSetting;
    private long lastTimestamp;
    private long lastRenderTime;
    /**
     * Gates frame handling: frames are only queued, and queued frames only drawn, while this is
     * true.
     */
    protected volatile boolean previewing;
    protected float frameRate;
    /**
     * When true, onFrameAvailable drops frames whose inclusion would make renderedFrames per
     * second exceed frameRate.
     */
    protected boolean frameRateLimited;
    protected int outputWidth;
    protected int outputHeight;
    /**
     * Timestamp in microseconds of the first processed frame; 0 means none yet, and
     * mCurTimestampus is measured from it.
     */
    protected long firstTimestamp;
    /**
     * Exposure setting on a 0 to 100 scale with 50 neutral; -1 means unset, so openCamera leaves
     * exposure compensation alone.
     */
    private float exposure;
    private int selectedIndex;
    private boolean autoFocusEnabled;
    /**
     * Dirty flags checked by drawFrame so vertices are rebuilt once, on the process context, after
     * a size or mode change.
     */
    protected boolean sizeDirty;
    protected boolean verticesDirty;

    public CameraPreviewRenderer() {
        this(ROTATION_0, ROTATION_0);
    }

    /**
     * The defaults assigned here are partly overridden by initParams, so a new instance starts
     * with a 1280x720 output size and frame limiting on, not the 720x1280 assigned above.
     */
    public CameraPreviewRenderer(int cameraPos, int rotation) {
        this.textureMatrix = new float[16];
        this.cameraPosition = ROTATION_0;
        this.cameraPending = false;
        this.cameraReady = false;
        this.rotationSetting = 1;
        this.lastTimestamp = 0L;
        this.lastRenderTime = 0L;
        this.previewing = false;
        this.frameRate = 30.0F;
        this.frameRateLimited = false;
        this.outputWidth = 720;
        this.outputHeight = 1280;
        this.firstTimestamp = 0L;
        this.exposure = -1.0F;
        this.selectedIndex = -1;
        this.autoFocusEnabled = false;
        this.sizeDirty = false;
        this.verticesDirty = false;
        this.initParams(cameraPos, rotation);
    }

    /**
     * Applies the caller's position and rotation and sets output size, frame rate and limiting;
     * curRotation then picks both the aspect ratio used in openCamera and the texture coordinate
     * set used in passShaderValues.
     */
    private void initParams(int cameraPos, int rotation) {
        this.cameraPosition = cameraPos;
        this.rotationSetting = rotation;
        this.curRotation = this.rotationSetting % 2;
        this.outputWidth = 1280;
        this.outputHeight = 720;
        this.frameRate = 30.0F;
        this.frameRateLimited = true;
    }

    public void setCameraListener(IGLCameraListener cameraListener) {
        this.listener = cameraListener;
    }

    /**
     * Focuses on a tap at (x, y) inside a view of viewWidth by viewHeight; nothing happens without
     * an open camera, and the work runs asynchronously on the process context.
     */
    public void focusAt(int viewWidth, int viewHeight, int x, int y) {
        if (this.camera != null) {
            this.runAsyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
                public void execute() {
                    List supportedFlashModes = CameraPreviewRenderer.this.camera.getParameters().getSupportedFocusModes();
                    // Only devices that list the auto focus mode get a focus area; this list holds
                    // focus modes despite its name.
                    if (supportedFlashModes != null && supportedFlashModes.contains("auto")) {
                        // A square of 100 pixels each side of the tap is mapped to the camera's
                        // -1000 to 1000 space; for a 1080x1920 view and a tap at (540, 960) the
                        // integer math gives left -186, top -105, right 185, bottom 104.
                        int regionSize = 100;
                        Rect tmpRegion = new Rect(x - regionSize, y - regionSize, x + regionSize, y + regionSize);
                        // Map view coordinates into the camera's [-1000, 1000] focus area space.
                        int left = tmpRegion.left * 2000 / viewWidth - 1000;
                        int top = tmpRegion.top * 2000 / viewHeight - 1000;
                        int right = tmpRegion.right * 2000 / viewWidth - 1000;
                        int bottom = tmpRegion.bottom * 2000 / viewHeight - 1000;
                        // Clamping covers only left and top at -1000 and right and bottom at 1000,
                        // which catches a square that overhangs a view edge near the tap.
                        left = left < -1000 ? -1000 : left;
                        top = top < -1000 ? -1000 : top;
                        right = right > 1000 ? 1000 : right;
                        bottom = bottom > 1000 ? 1000 : bottom;
                        final Rect focusArea = new Rect(left, top, right, bottom);
                        final Camera.Parameters parameters = CameraPreviewRenderer.this.camera.getParameters();
                        parameters.setFocusMode("auto");
                        Log.d("GLImageCamera", "parameters.getMaxNumFocusAreas() : " + parameters.getMaxNumFocusAreas());
                        // Focus areas are set only when the device accepts at least one; otherwise
                        // autoFocus runs in auto mode over the camera's default region, with
                        // weight 1000 used when an area is given.
                        if (parameters.getMaxNumFocusAreas() > 0) {
                            List focusAreas = new ArrayList();
                            focusAreas.add(new Camera.Area(focusArea, 1000));
                            parameters.setFocusAreas(focusAreas);
                        }

                        try {
                            // Any running focus is cancelled before the new parameters go in; the
                            // callback then cancels again and sets continuous-video focus where
                            // supported so focus keeps tracking after the tap.
                            CameraPreviewRenderer.this.camera.cancelAutoFocus();
                            CameraPreviewRenderer.this.camera.setParameters(parameters);
                            CameraPreviewRenderer.this.camera.autoFocus(new Camera.AutoFocusCallback() {
                                public void onAutoFocus(boolean success, Camera camera) {
                                    CameraPreviewRenderer.this.camera.cancelAutoFocus();
                                    List supportedFocusModes = parameters.getSupportedFocusModes();
                                    if (supportedFocusModes != null && supportedFocusModes.contains("continuous-video")) {
                                        parameters.setFocusMode("continuous-video");
                                    } else if (supportedFocusModes != null && supportedFocusModes.contains("auto")) {
                                        parameters.setFocusMode("auto");
                                    }

                                    CameraPreviewRenderer.this.camera.setParameters(parameters);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
    }

    /**
     * Stored only; it takes effect through openCamera the next time the camera is opened.
     */
    public void setExposure(int exposure) {
        this.exposure = (float) exposure;
    }

    /**
     * Opens the camera matching cameraPosition, sets flash, white balance, scene and focus modes
     * to the automatic values each device supports, picks a preview size and exposure, and stores
     * previewSize; returns null if opening or configuring fails.
     */
    protected Camera openCamera() {
        Camera camera = null;
        int cameraId = ROTATION_0;
        int numberOfCameras = Camera.getNumberOfCameras();
        // With several cameras, the first whose facing matches cameraPosition is opened; if none
        // match, camera stays null and the method returns null. With one camera, position is
        // ignored.
        if (numberOfCameras > 1) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

            for (int cameraCount = 0; cameraCount < numberOfCameras; ++cameraCount) {
                Camera.getCameraInfo(cameraCount, cameraInfo);
                // The loop skips a camera unless position 0 meets facing 1 or position 1 meets
                // facing 0; any other cameraPosition value skips every camera.
                if ((this.cameraPosition != ROTATION_0 || cameraInfo.facing != ROTATION_90)
                        && (this.cameraPosition != ROTATION_90 || cameraInfo.facing != ROTATION_0)) {
                    continue;
                }

                try {
                    Log.i("GLImageCamera", "begin open camera");
                    cameraId = cameraCount;
                    camera = Camera.open(cameraCount);
                    Log.i("GLImageCamera", "end open camera");
                    break;
                } catch (RuntimeException e) {
                    Log.e("GLImageCamera", "open camera failed:" + e.getMessage());
                    return null;
                }
            }
        } else {
            Log.w("GLImageCamera", "only one camera, ignore camera pos");
            camera = Camera.open();
        }

        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            List supportedFlashModes = parameters.getSupportedFlashModes();
            if (supportedFlashModes != null) {
                if (supportedFlashModes.contains("auto")) {
                    Log.i("GLImageCamera", "support FLASH_MODE_OFF");
                    parameters.setFlashMode("auto");
                }
            }

            supportedFlashModes = parameters.getSupportedWhiteBalance();
            if (supportedFlashModes != null) {
                if (supportedFlashModes.contains("auto")) {
                    Log.i("GLImageCamera", "support WHITE_BALANCE_AUTO");
                    parameters.setWhiteBalance("auto");
                }
            }

            supportedFlashModes = parameters.getSupportedSceneModes();
            if (supportedFlashModes != null) {
                if (supportedFlashModes.contains("auto")) {
                    Log.i("GLImageCamera", "support SCENE_MODE_AUTO");
                    parameters.setSceneMode("auto");
                }
            }

            supportedFlashModes = parameters.getSupportedFocusModes();
            // autoFocusEnabled prefers continuous-video then auto; when disabled, fixed focus is
            // used if offered, else the device default stays.
            if (this.autoFocusEnabled) {
                if (supportedFlashModes != null && supportedFlashModes.contains("continuous-video")) {
                    Log.i("GLImageCamera", "support FOCUS_MODE_CONTINUOUS_VIDEO");
                    parameters.setFocusMode("continuous-video");
                } else if (supportedFlashModes != null && supportedFlashModes.contains("auto")) {
                    Log.i("GLImageCamera", "support FOCUS_MODE_AUTO");
                    parameters.setFocusMode("auto");
                }
            } else if (supportedFlashModes != null && supportedFlashModes.contains("fixed")) {
                Log.i("GLImageCamera", "support FOCUS_MODE_FIXED");
                parameters.setFocusMode("fixed");
            }

            supportedFlashModes = parameters.getSupportedPreviewSizes();
            // Target ratio is output width over height for curRotation 0, swapped for 1; at the
            // default 1280x720 and rotation 0 it is about 1.778, and curDis is 921600 pixels.
            float aspectRatio = (float) (this.curRotation % 2 == 0 ? this.outputWidth : this.outputHeight)
                    / (float) (this.curRotation % 2 == 0 ? this.outputHeight : this.outputWidth);
            float curDis = (float) (this.outputHeight * this.outputWidth);
            // minAspectRatio starts high so the first size normally becomes the initial candidate;
            // i stays -1 only for an empty list.
            float minAspectRatio = 100.0F;
            float minDis = 8294400.0F;
            int i = -1;
            int ii = 0;

            // Pick the preview size closest in aspect ratio, then closest in pixel count.
            while (ii < supportedFlashModes.size()) {
                float dis = (float) (((Camera.Size) supportedFlashModes.get(ii)).width
                        * ((Camera.Size) supportedFlashModes.get(ii)).height);
                float tmpAspectRatio = Math.abs((float) ((Camera.Size) supportedFlashModes.get(ii)).width / (float) ((Camera.Size) supportedFlashModes.get(ii)).height - aspectRatio);
                float tmpDis = Math.abs(dis - curDis);
                // A size wins if its ratio error is smaller by more than 0.01, or within 0.01 with
                // a pixel count closer to curDis; for target 1.778, 1920x1080 is taken first, then
                // replaced by 1280x720 (same ratio, distance 0), while 640x480 (error 0.444) never
                // wins.
                if (tmpAspectRatio + 0.01 < minAspectRatio
                        || Math.abs(tmpAspectRatio - minAspectRatio) < 0.01 && tmpDis < minDis) {
                    minAspectRatio = tmpAspectRatio;
                    minDis = tmpDis;
                    i = ii;
                }

                ++ii;
            }

            // No preview size means the camera is released here so the device is not left held.
            if (i < 0) {
                camera.release();
                return null;
            } else {
                // Subclass hook told the opened camera's id before the preview size is applied.
                this.onCameraOpened(cameraId);
                Log.i("GLImageCamera", "set preview size, width:" + ((Camera.Size) supportedFlashModes.get(i)).width + " height:" + ((Camera.Size) supportedFlashModes.get(i)).height);
                parameters.setPreviewSize(((Camera.Size) supportedFlashModes.get(i)).width, ((Camera.Size) supportedFlashModes.get(i)).height);
                List supportedFlashModesRanges = parameters.getSupportedPreviewFpsRange();

                for (int rangeIndex = 0; rangeIndex < supportedFlashModesRanges.size(); ++rangeIndex) {
                    if (this.frameRate * 1000.0F >= (float) ((int[]) supportedFlashModesRanges.get(rangeIndex))[0]) {
                        int fpsMax = ((int[]) supportedFlashModesRanges.get(rangeIndex))[1];
                    }
                }

                this.frameRateLimited = true;

                // Exposure 0 to 50 scales the device minimum and 50 to 100 the maximum; with a
                // range of -12 to 12, exposure 25 gives -6 and exposure 75 gives 6, and 50 gives
                // 0.
                if (exposure != -1.0F && parameters.isAutoExposureLockSupported()) {
                    int minExposure = parameters.getMinExposureCompensation();
                    int maxExposure = parameters.getMaxExposureCompensation();
                    if (this.exposure <= 50.0F) {
                        parameters.setExposureCompensation((int) ((50.0F - this.exposure) / 50.0F * (float) minExposure));
                    } else {
                        parameters.setExposureCompensation((int) ((this.exposure - 50.0F) / 50.0F * (float) maxExposure));
                    }
                }

                try {
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("GLImageCamera", "set camera parameter failed, use default camera config");

                    try {
                        camera.setParameters(parameters);
                    } catch (RuntimeException e1) {
                        e1.printStackTrace();
                        Log.i("GLImageCamera", " set camera parameter failed.\n");
                        camera.release();
                        camera = null;
                    }
                }

                // The error callback routes camera errors to onError, which reports status 0 to
                // the listener.
                if (camera != null) {
                    camera.setErrorCallback(this);
                }
            }
        }

        if (camera != null) {
            // Read back from the camera rather than taken from the chosen size, so
            // updateRenderVertices uses the size actually in effect.
            this.previewSize = camera.getParameters().getPreviewSize();
        }
        return camera;
    }

    /**
     * Makes texture_in, the texture that surfaceTexture was created on, the one the draw samples.
     */
    protected void bindExternalTexture() {
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(36197, super.texture_in);
    }

    /**
     * Changes the render target size and marks it dirty, so the vertices are recomputed in the
     * next non-pending drawFrame.
     */
    public void setRenderSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.sizeDirty = true;
    }

    /**
     * Called for each new camera frame; the work is queued onto the video process context, where
     * the texture update and drawing happen.
     */
    public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
        // The first frame after a (re)open reports status 1; cameraReady stops repeat reports
        // until startPreview or changeCameraPos clears it.
        if (!this.cameraReady && this.listener != null) {
            this.cameraReady = true;
            this.listener.onGLCameraStatus(1);
        }

        if (this.previewing) {
            // getTimestamp is in nanoseconds, so this is microseconds, the unit mCurTimestampus
            // and the frame rate check use.
            final long timestampUs = surfaceTexture.getTimestamp() / 1000L;

                boolean queued = false;

                // Queueing is retried until the process queue accepts the block, logging each
                // refusal, so this callback thread waits rather than losing the frame.
                while (!queued) {
                    queued = this.runAsyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
                        public void execute() {
                            long ts = timestampUs;
                            long curtime = System.nanoTime() / 1000L;
                            // A frame timestamp more than one second away from the current clock
                            // is replaced by the current time, so a camera clock on a different
                            // base does not skew the relative time.
                            if (Math.abs(curtime - ts) > 1000000L) {
                                ts = curtime;
                            }

                            try {
                                CameraPreviewRenderer.this.surfaceTexture.updateTexImage();
                                CameraPreviewRenderer.this.surfaceTexture.getTransformMatrix(CameraPreviewRenderer.this.textureMatrix);
                            } catch (Exception e) {
                            }

                            CameraPreviewRenderer.this.markAsDirty();
                            // The first processed frame only sets the time origin; its relative
                            // time is 0, so the return below skips drawing it and avoids dividing
                            // by zero in the rate check.
                            if (CameraPreviewRenderer.this.firstTimestamp == 0L) {
                                CameraPreviewRenderer.this.firstTimestamp = ts;
                                CameraPreviewRenderer.this.renderedFrames = 0L;
                            }

                            CameraPreviewRenderer.this.mCurTimestampus = ts - CameraPreviewRenderer.this.firstTimestamp;
                            if (CameraPreviewRenderer.this.mCurTimestampus == 0L) {
                                return;
                            }

                            // previewing is checked again because stopPreview may have cleared it
                            // after this block was queued.
                            if (CameraPreviewRenderer.this.previewing) {
                                // Drop the frame when the rendered rate would exceed the target frame rate.
                                boolean bNeedDropFrame = CameraPreviewRenderer.this.frameRateLimited && (float) CameraPreviewRenderer.this.renderedFrames / ((float) CameraPreviewRenderer.this.mCurTimestampus / 1000000.0F) > CameraPreviewRenderer.this.frameRate;
                                // Example: 2,000,000 microseconds after the first frame with 61
                                // frames rendered, 61 / 2.0 = 30.5 exceeds 30, so this frame is
                                // dropped and renderedFrames stays 61.
                                if (bNeedDropFrame) {
                                    ++CameraPreviewRenderer.this.droppedFrames;
                                } else {
                                    ++CameraPreviewRenderer.this.renderedFrames;
                                    CameraPreviewRenderer.this.onDrawFrame();
                                }
                            }

                        }
                    });
                    if (!queued) {
                        Log.w("GLImageCamera", "GPU OverLoad!");
                    }
                }
        }

    }

    /**
     * Tears down in order: preview stopped and texture detached before the camera is released,
     * then the SurfaceTexture, then the GL texture it was built on.
     */
    public void destroy() {
        super.destroy();
        // Cleared first so frame blocks already queued skip drawing.
        this.previewing = false;
        if (this.camera != null) {
            this.camera.stopPreview();

            try {
                this.camera.setPreviewTexture((SurfaceTexture) null);
            } catch (IOException e) {
                e.printStackTrace();
            }

            synchronized (this) {
                this.camera.release();
                this.camera = null;
            }
        }

        // The listener is removed before release so no frame callback reaches a released
        // SurfaceTexture.
        if (this.surfaceTexture != null) {
            this.surfaceTexture.setOnFrameAvailableListener((SurfaceTexture.OnFrameAvailableListener) null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ;
            }

            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }

        // A zero texture_in means no texture exists, so the delete is skipped and destroy can be
        // called again.
        if (super.texture_in != 0) {
            GLES20.glDeleteTextures(1, new int[]{super.texture_in}, 0);
            super.texture_in = 0;
        }

    }

    public void onPreviewFrame(byte[] bytes, Camera camera) {}

    /**
     * Any camera error is reported to the listener as status 0; the error code is not passed on.
     */
    public void onError(int i, Camera camera) {
        if (this.listener != null) {
            this.listener.onGLCameraStatus(0);
        }

    }

    /**
     * Stores the size openCamera matches preview sizes against, so it only applies on the next
     * open; srcWidth and srcHeight are seeded from it only while both are still 0.
     */
    public void setOutputSize(final int outWidth, final int outHeight) {
        if (this.outputWidth != outWidth || this.outputHeight != outHeight) {
            this.outputWidth = outWidth;
            this.outputHeight = outHeight;
            if (this.srcWidth == 0 && this.srcHeight == 0) {
                this.srcWidth = this.outputWidth;
                this.srcHeight = this.outputHeight;
            }
        }
    }

    public void setSrcRenderAspect(int width, int height) {
    }

    public void setTouchedFocus(float x, float y, float size) {
    }

    /**
     * Mode 0 sets off, 1 torch, 2 auto, each only if supported; an unsupported mode still writes
     * the unchanged parameters. Returns false only when a camera is open but lists no flash modes,
     * and true when no camera is open.
     */
    public boolean setFlashModel(int mode) {
        if (this.camera != null) {
            Camera.Parameters parameters = this.camera.getParameters();
            List flashModes = parameters.getSupportedFlashModes();
            if (flashModes != null && !flashModes.isEmpty()) {
                if (mode == 0 && flashModes.contains("off")) {
                    parameters.setFlashMode("off");
                } else if (mode == 1 && flashModes.contains("torch")) {
                    parameters.setFlashMode("torch");
                } else if (mode == 2 && flashModes.contains("auto")) {
                    parameters.setFlashMode("auto");
                }

                this.camera.setParameters(parameters);
                return true;
            }

            return false;
        }

        return true;
    }

    /**
     * Read by the drop check in onFrameAvailable, so it applies to the next frame.
     */
    public void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
    }

    /**
     * Toggles between positions 0 and 1 synchronously on the process context; the actual switch
     * happens when drawFrame next sees cameraPending.
     */
    public void changeCameraPos() {
        this.runSyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
            public void execute() {
                if (CameraPreviewRenderer.this.cameraPosition == 0) {
                    CameraPreviewRenderer.this.cameraPosition = 1;
                } else {
                    CameraPreviewRenderer.this.cameraPosition = 0;
                }

                CameraPreviewRenderer.this.cameraPending = true;
                CameraPreviewRenderer.this.cameraReady = false;
            }
        });
    }

    /**
     * Requests a (re)open and then runs onDrawFrame on the process context, where drawFrame takes
     * the cameraPending path.
     */
    public void startPreview() {
        this.runSyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
            public void execute() {
                CameraPreviewRenderer.this.cameraPending = true;
                CameraPreviewRenderer.this.cameraReady = false;
                CameraPreviewRenderer.this.onDrawFrame();
            }
        });
    }

    /**
     * Releases the camera but keeps the SurfaceTexture and texture, so a later startPreview can
     * reopen onto them.
     */
    public void stopPreview() {
        this.runSyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
            public void execute() {
                // Cleared before the camera is stopped so queued frame blocks do not draw.
                CameraPreviewRenderer.this.previewing = false;
                if (CameraPreviewRenderer.this.camera != null) {
                    CameraPreviewRenderer.this.camera.stopPreview();

                    try {
                        CameraPreviewRenderer.this.camera.setPreviewTexture((SurfaceTexture) null);
                    } catch (IOException e) {
                    }

                    CameraPreviewRenderer.this.surfaceTexture.setOnFrameAvailableListener((SurfaceTexture.OnFrameAvailableListener) null);
                    synchronized (this) {
                        CameraPreviewRenderer.this.camera.release();
                        CameraPreviewRenderer.this.camera = null;
                    }
                }

            }
        });
    }

    public void onResume() {
        this.reInitialize();
    }

    /**
     * The flag is stored at once so a later openCamera uses it, while the current camera is
     * updated asynchronously with the same priority: continuous-video, then auto, else fixed when
     * disabled.
     */
    public void enableAutoFocus(final boolean autoFocus) {
        this.autoFocusEnabled = autoFocus;
        this.runAsyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
            public void execute() {
                if (CameraPreviewRenderer.this.camera != null) {
                    Camera.Parameters parameters = CameraPreviewRenderer.this.camera.getParameters();
                    List supportedFocusModes = parameters.getSupportedFocusModes();
                    if (CameraPreviewRenderer.this.autoFocusEnabled) {
                        if (supportedFocusModes != null && supportedFocusModes.contains("continuous-video")) {
                            parameters.setFocusMode("continuous-video");
                        } else if (supportedFocusModes != null && supportedFocusModes.contains("auto")) {
                            parameters.setFocusMode("auto");
                        }
                    } else if (supportedFocusModes != null && supportedFocusModes.contains("fixed")) {
                        parameters.setFocusMode("fixed");
                    }

                    CameraPreviewRenderer.this.camera.setParameters(parameters);
                }
            }
        });
    }

    /**
     * Either (re)opens the camera when cameraPending is set or draws the current frame; a frame is
     * never drawn in the same call that opens the camera.
     */
    protected void drawFrame() {
        // Any open camera is stopped, detached and released first, since the device cannot be
        // opened again while still held.
        if (this.cameraPending) {
            if (this.camera != null) {
                this.camera.stopPreview();

                try {
                    this.camera.setPreviewTexture((SurfaceTexture) null);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                synchronized (this) {
                    this.camera.release();
                    this.camera = null;
                }
            }

            // On failure the listener gets status 0 and cameraPending stays true, so the next
            // drawFrame tries to open again.
            this.camera = this.openCamera();
            if (this.camera == null) {
                if (this.listener != null) {
                    this.listener.onGLCameraStatus(0);
                }

                return;
            }

            // The listener is attached before startPreview so the first frame reaches
            // onFrameAvailable.
            try {
                this.surfaceTexture.setOnFrameAvailableListener(this);
                this.camera.setPreviewTexture(this.surfaceTexture);
                this.camera.startPreview();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                if (this.listener != null) {
                    this.listener.onGLCameraStatus(0);
                }

                return;
            }

            this.previewing = true;
            // Only after previewSize is set does this mark the size dirty, so updateRenderVertices
            // has a preview size to read on the next draw.
            this.adjustRenderSize(this.srcWidth, this.srcHeight);
            this.cameraPending = false;
        } else {
            // Vertices are rebuilt at most once per draw however many size or mode changes
            // arrived, and only on this path, which runs after a camera has opened.
            if (this.verticesDirty || this.sizeDirty) {
                this.updateRenderVertices();
                this.verticesDirty = false;
                this.sizeDirty = false;
            }

            super.drawFrame();
        }

    }

    /**
     * Uploads the quad positions, the texture coordinates for curRotation, the sampler and the
     * SurfaceTexture transform before the base class draws.
     */
    protected void passShaderValues() {
        this.renderVertices.position(0);
        GLES20.glVertexAttribPointer(super.positionHandle, 2, 5126, false, 8, this.renderVertices);
        GLES20.glEnableVertexAttribArray(super.positionHandle);
        this.textureVertices[this.curRotation].position(0);
        GLES20.glVertexAttribPointer(super.texCoordHandle, 2, 5126, false, 8, this.textureVertices[this.curRotation]);
        GLES20.glEnableVertexAttribArray(super.texCoordHandle);
        this.bindExternalTexture();
        GLES20.glUniform1i(super.textureHandle, 0);
        // textureMatrix is the latest one captured in onFrameAvailable, so the frame's orientation
        // and crop from SurfaceTexture are applied in the vertex shader.
        GLES20.glUniformMatrix4fv(this.matrixHandle, 1, false, this.textureMatrix, 0);
    }

    protected String getFragmentShader() {
        return "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nuniform samplerExternalOES u_Texture0;\nvarying vec2 v_TexCoord;\nvoid main() {\n   gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n}\n";
    }

    /**
     * The vertex shader multiplies each texture coordinate by u_Matrix, the SurfaceTexture
     * transform, and passes positions through unchanged.
     */
    protected String getVertexShader() {
        return "uniform mat4 u_Matrix;\nattribute vec4 a_Positon;\nattribute vec2 a_TexCoord;\nvarying vec2 v_TexCoord;\nvoid main() {\n   vec4 texPos = u_Matrix * vec4(a_TexCoord, 1, 1);\n   v_TexCoord = texPos.xy;\n   gl_Position = a_Positon;\n}\n";
    }

    /**
     * The u_Matrix location is looked up after the base handles so passShaderValues can upload
     * textureMatrix.
     */
    protected void initShaderHandles() {
        super.initShaderHandles();
        this.matrixHandle = GLES20.glGetUniformLocation(super.programHandle, "u_Matrix");
    }

    /**
     * Called with the GL context available; discards any earlier SurfaceTexture and texture and
     * makes new ones, so the camera must be attached again, which drawFrame does on its next open.
     */
    protected void initWithGLContext() {
        super.initWithGLContext();
        int[] textures = null;
        // The old SurfaceTexture loses its listener before release so frames from it stop
        // arriving.
        if (this.surfaceTexture != null) {
            this.surfaceTexture.setOnFrameAvailableListener((SurfaceTexture.OnFrameAvailableListener) null);
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }

        textures = new int[1];
        if (super.texture_in > 0) {
            textures[0] = super.texture_in;
            GLES20.glDeleteTextures(1, textures, 0);
        }

        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(36197, textures[0]);
        GLES20.glTexParameterf(36197, 10241, 9729.0F);
        GLES20.glTexParameterf(36197, 10240, 9729.0F);
        GLES20.glTexParameteri(36197, 10242, 33071);
        GLES20.glTexParameteri(36197, 10243, 33071);
        super.texture_in = textures[0];
        // Frames from the camera arrive in this SurfaceTexture and appear in texture_in after
        // updateTexImage.
        this.surfaceTexture = new SurfaceTexture(super.texture_in);
    }

    /**
     * Sets the quad from previewSize, the target size and renderMode; requires previewSize, which
     * only an opened camera provides, and renderMode values other than 0, 1 and 2 leave the
     * vertices unchanged.
     */
    public void updateRenderVertices() {
        int curWidth = this.previewSize.width;
        int curHeight = this.previewSize.height;
        // Preview ratio is width over height for curRotation 0 and inverted for 1; a 1280x720
        // preview with curRotation 1 gives 0.5625.
        float previewSizeAspectRatio = curRotation % 2 == 0 ? (float) curWidth / (float) curHeight : (float) curHeight / (float) curWidth;
        float viewAspectRatio = (float) this.getWidth() / (float) this.getHeight();
        float scaleX;
        float scaleY;
        switch (this.renderMode) {
            case 0:
                // Mode 0 covers the whole target with corners in the order (-1,-1), (1,-1),
                // (-1,1), (1,1), stretching the preview if ratios differ.
                float[] vertices = new float[]{-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F};
                this.setRenderVertices(vertices);
                break;
            // Mode 1 shrinks one axis so the whole preview fits; with preview ratio 0.5625 on a
            // square target (ratio 1.0), scaleX becomes 0.5625 and empty bars appear left and
            // right.
            case 1:
                scaleX = 1.0F;
                scaleY = 1.0F;
                if (previewSizeAspectRatio > viewAspectRatio) {
                    scaleY = viewAspectRatio / previewSizeAspectRatio;
                } else {
                    scaleX = previewSizeAspectRatio / viewAspectRatio;
                }

                this.setRenderVertices(new float[]{-scaleX, -scaleY, scaleX, -scaleY, -scaleX, scaleY, scaleX, scaleY});
                break;
            // Mode 2 enlarges one axis past the edges so the target is filled and the excess
            // cropped; in the same square case scaleY becomes 1 / 0.5625, about 1.778.
            case 2:
                scaleX = 1.0F;
                scaleY = 1.0F;
                if (previewSizeAspectRatio > viewAspectRatio) {
                    scaleX = previewSizeAspectRatio / viewAspectRatio;
                } else {
                    scaleY = viewAspectRatio / previewSizeAspectRatio;
                }

                this.setRenderVertices(new float[]{-scaleX, -scaleY, scaleX, -scaleY, -scaleX, scaleY, scaleX, scaleY});
        }

    }

    /**
     * Applied asynchronously; the vertices are marked dirty only when the mode actually changes.
     */
    public void updateRenderMode(final int mode) {
        this.runAsyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
            public void execute() {
                if (CameraPreviewRenderer.this.renderMode != mode) {
                    CameraPreviewRenderer.this.renderMode = mode;
                    CameraPreviewRenderer.this.verticesDirty = true;
                }

            }
        });
    }

    /**
     * Calls setRenderSize only on a real change, so an unchanged size does not force a vertex
     * rebuild.
     */
    protected void adjustRenderSize(int srcWidth, int srcHeight) {
        if (this.getWidth() != srcWidth || this.getHeight() != srcHeight) {
            this.setRenderSize(srcWidth, srcHeight);
        }

    }

    /**
     * Empty hook; subclasses can react to the id of the camera openCamera just opened.
     */
    protected void onCameraOpened(int index) {
    }

    /**
     * Stored and applied asynchronously on the process context; drawFrame also applies srcWidth
     * and srcHeight after each camera open.
     */
    public void setSrcRenderSize(final int width, final int height) {
        this.runAsyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
            public void execute() {
                CameraPreviewRenderer.this.srcWidth = width;
                CameraPreviewRenderer.this.srcHeight = height;
                CameraPreviewRenderer.this.adjustRenderSize(CameraPreviewRenderer.this.srcWidth, CameraPreviewRenderer.this.srcHeight);
            }
        });
    }
}
