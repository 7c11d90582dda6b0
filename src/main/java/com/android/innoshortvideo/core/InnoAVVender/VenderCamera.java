/*
 * Drives an Android Camera through callback buffers and hands each preview frame to a vendor
 * renderer, FaceUnity for plugin 0 and the sticker renderer otherwise, before drawing that
 * renderer's output texture. drawFrame has two modes. While cameraPending is set, it releases any
 * open camera, opens a new one, registers the preview callback, initializes vendor resources once,
 * queues three buffers and starts preview. Otherwise, it draws. While previewing, each preview
 * callback keeps a copy of the frame in latestFrame and schedules a block on the video processing
 * context that updates the texture, stamps the frame and calls onDrawFrame unless the frame rate
 * is over budget.
 */
package com.android.innoshortvideo.core.InnoAVVender;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.util.Log;

import com.android.innoshortvideo.core.InnoAVVender.VenderInterface.IVenderController;
import com.android.innoshortvideo.core.InnoAVVender.faceUnity.FURenderer;
import com.android.innoshortvideo.core.InnoAVVender.faceUnity.entity.FaceUBeautyParams;
import com.android.innoshortvideo.core.InnoAVVender.sticker.InnoStickerRenderer;

import java.io.IOException;

import sdk.android.innshortvideo.innimageprocess.helper.ProcessQueue;
import sdk.android.innshortvideo.innimageprocess.input.CameraPreviewRenderer;

public class VenderCamera extends CameraPreviewRenderer {
    private static final int BUFFER_COUNT = 3;
    private IVenderRender renderer;
    private volatile byte[] latestFrame;
    /**
     * Set after initVenderResource and cleared by stopPreview, so vendor resources are created
     * once per preview session, not once per camera reopen.
     */
    private boolean rendererReady = false;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int cameraOrientation;

    private byte[][] previewBuffers;

    /**
     * Builds the same renderer as the other constructor, but passes no position or orientation to
     * the superclass.
     */
    public VenderCamera(Context context, int plugin, FaceUBeautyParams params) {
        if (plugin == 0) {
            renderer = new FURenderer.Builder(context).inputTextureType(2).createEglContext(false).readBackImage(false).maxFaces(1).build(params);
        } else {
            renderer = new InnoStickerRenderer.Builder(context).inputTextureType(2).maxFaces(1).build();
        }
    }

    public VenderCamera(Context context, int pos, int orientation, int plugin, FaceUBeautyParams params) {
        super(pos, orientation);
        // 0: FaceUnity, otherwise sticker
        if (plugin == 0) {
            renderer = new FURenderer.Builder(context).inputTextureType(2).createEglContext(false).readBackImage(false).maxFaces(1).build(params);
        } else {
            renderer = new InnoStickerRenderer.Builder(context).inputTextureType(2).maxFaces(1).build();
        }
    }

    public IVenderController getVenderController() {
        // Returns the renderer as an IVenderController for either vendor type, and null otherwise.
        if (renderer instanceof FURenderer ||renderer instanceof InnoStickerRenderer) {
            return ((IVenderController) renderer);
        } else {
            return null;
        }
    }

    @Override
    protected void onCameraOpened(int id) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(id, cameraInfo);
        cameraFacing = cameraInfo.facing;
        cameraOrientation = cameraInfo.orientation;
    }

    @Override
    protected void bindExternalTexture() {
        // Binds texture_in as a plain 2D texture. This matches the sampler2D in getFragmentShader,
        // and during drawing texture_in holds the vendor renderer's output.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture_in);
    }

    @Override
    protected void drawFrame() {
        int fxOutput;
        if (this.cameraPending) {
            if (this.camera != null) {
                this.camera.stopPreview();
                // Dropped so the buffers are reallocated below at the preview size of the camera
                // about to be opened.
                this.previewBuffers = null;
                try {
                    this.camera.setPreviewTexture(null);
                    camera.setPreviewCallbackWithBuffer(null);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                synchronized (this) {
                    this.camera.release();
                    this.camera = null;
                }
            }

            this.camera = openCamera();
            // A failed open reports status 0. No callback buffers are queued in that case.
            if (this.camera == null) {
                if (this.listener != null) {
                    this.listener.onGLCameraStatus(0);
                }

            } else {
                try {
                    if (this.previewBuffers == null) {
                        // fxOutput is reused here as the buffer size, which is 1.5 bytes per
                        // pixel. For example, a 1280x720 preview gives 3 * 921600 / 2 = 1,382,400
                        // bytes per buffer.
                        fxOutput = 3 * this.previewSize.width * this.previewSize.height;
                        this.previewBuffers = new byte[3][fxOutput / 2];
                    }

                    this.camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
                        @Override
                        public void onPreviewFrame(byte[] data, Camera camera) {
                            // Reports status 1 on the first frame after each camera open.
                            if (!cameraReady && listener != null) {
                                cameraReady = true;
                                listener.onGLCameraStatus(1);
                            }

                            if (previewing) {
                                // latestFrame is a copy, so the buffer can be handed straight
                                // back to the camera.
                                latestFrame = data.clone();
                                // Because the frame was copied, the buffer can be returned at once
                                // for the camera to refill.
                                VenderCamera.this.camera.addCallbackBuffer(data);
                                //OverLorad 预防
                                if (!VenderCamera.this.runAsyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
                                    @Override
                                    public void execute() {
                                        // The SurfaceTexture timestamp is in nanoseconds and is
                                        // converted to microseconds. If it differs from
                                        // System.nanoTime by more than one second (1,000,000 us),
                                        // the current time is used instead.
                                        long timestamp = VenderCamera.this.surfaceTexture.getTimestamp() / 1000L;
                                        long nowustime = System.nanoTime() / 1000L;
                                        if (Math.abs(nowustime - timestamp) > 1000000L) {
                                            timestamp = nowustime;
                                        }

                                        try {
                                            // Exceptions from updating the texture are ignored,
                                            // and the frame is still marked dirty and timed.
                                            VenderCamera.this.surfaceTexture.updateTexImage();
                                            VenderCamera.this.surfaceTexture.getTransformMatrix(VenderCamera.this.textureMatrix);
                                        } catch (Exception e) {
                                            ;
                                        }

                                        markAsDirty();
                                        // The first frame sets the time base, so mCurTimestampus
                                        // counts microseconds since that frame. The first frame
                                        // therefore gets 0 and returns early, which keeps the
                                        // division at the drop check away from zero.
                                        if (VenderCamera.this.firstTimestamp == 0L) {
                                            VenderCamera.this.firstTimestamp = timestamp;
                                        }

                                        VenderCamera.this.mCurTimestampus = timestamp - VenderCamera.this.firstTimestamp;

                                        if (VenderCamera.this.mCurTimestampus == 0L) { //避免为0
                                            return;
                                        }

                                        if (VenderCamera.this.previewing) {
                                            // A frame is dropped when the average rate so far is
                                            // above frameRate. For example, 31 rendered frames at
                                            // mCurTimestampus 1,000,000 gives 31 fps, which is
                                            // dropped when frameRate is 30.
                                            boolean drop = VenderCamera.this.frameRateLimited && VenderCamera.this.renderedFrames / ((float) VenderCamera.this.mCurTimestampus / 1000000.0F) > VenderCamera.this.frameRate;
                                            if (drop) {
                                                ++VenderCamera.this.droppedFrames;
                                            } else {
                                                ++VenderCamera.this.renderedFrames;
                                                onDrawFrame();
                                            }
                                        }

                                    }
                                })) {
                                    Log.w("GLImageCamera", "GPU OverLoad!, reTry count:0");
                                }
                            } else {
                                Log.w("GLImageCamera", "no capturing");
                            }

                        }
                    });
                    this.adjustRenderSize(srcWidth, srcHeight);
                    // Cleared before preview starts, so later drawFrame calls take the drawing
                    // branch.
                    this.cameraPending = false;
                    this.previewing = true;
                    if (!rendererReady) {
                        renderer.initVenderResource();
                        rendererReady = true;
                    }
                    // Runs on every reopen, including switches, so the renderer learns the new
                    // camera's facing and orientation.
                    renderer.onCameraChange(this.cameraFacing, this.cameraOrientation);

                    // fxOutput is reused as the loop counter. All three buffers are queued before
                    // startPreview so the first callbacks have buffers to fill.
                    for (fxOutput = 0; fxOutput < 3; ++fxOutput) {
                        this.camera.addCallbackBuffer(this.previewBuffers[fxOutput]);
                    }

                    this.camera.setPreviewTexture(this.surfaceTexture);
                    this.camera.startPreview();
                } catch (IOException | RuntimeException e) {
                    Log.w("GLImageCamera", "start preview failed", e);
                    // Any IOException or RuntimeException during setup reports status 0.
                    if (this.listener != null) {
                        this.listener.onGLCameraStatus(0);
                    }
                }

            }
        } else {
            // Saves the camera texture id, because texture_in is temporarily replaced by the
            // vendor renderer's output for super.drawFrame.
            fxOutput = this.texture_in;
            // latestFrame is null until the first preview callback stores a copy.
            this.texture_in = renderer.onDrawFrame(latestFrame, this.texture_in, this.previewSize.width, this.previewSize.height);
            if (this.verticesDirty || this.sizeDirty) {
                this.updateRenderVertices();
                this.sizeDirty = false;
                this.verticesDirty = false;
            }
            super.drawFrame();
            // Restores the camera texture id so later frames and destroy use the texture the
            // SurfaceTexture feeds.
            this.texture_in = fxOutput;
        }
    }

    @Override
    public void stopPreview() {
        // Runs synchronously on the video processing context, so it does not overlap a queued
        // frame block.
        this.runSyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                previewing = false;
                if (VenderCamera.this.camera != null) {
                    camera.stopPreview();

                    try {
                        VenderCamera.this.camera.setPreviewTexture(null);
                        VenderCamera.this.camera.setPreviewCallbackWithBuffer(null);
                    } catch (IOException e) {
                        ;
                    }

                    synchronized (this) {
                        camera.release();
                        camera = null;
                    }
                }
                // Frees vendor resources and clears the flag, so the next camera open in drawFrame
                // initializes them again.
                if (VenderCamera.this.rendererReady) {
                    renderer.destoryVenderResource();
                    rendererReady = false;
                }
            }
        });
    }

    @Override
    public void destroy() {
        // The superclass cleanup runs first. The camera, SurfaceTexture and camera texture are
        // then released here, and each field is nulled or zeroed so repeated calls skip the
        // released parts.
        super.destroy();
        this.previewing = false;
        if (this.camera != null) {
            this.camera.stopPreview();

            try {
                this.camera.setPreviewTexture(null);
                this.camera.setPreviewCallbackWithBuffer(null);
            } catch (IOException e) {
                e.printStackTrace();
            }

            synchronized (this) {
                this.camera.release();
                this.camera = null;
            }
        }

        if (this.surfaceTexture != null) {
            this.surfaceTexture.setOnFrameAvailableListener(null);
            this.surfaceTexture.release();

            this.surfaceTexture = null;
        }

        if (this.texture_in != 0) {
            GLES20.glDeleteTextures(1, new int[]{this.texture_in}, 0);
            this.texture_in = 0;
        }

    }

    @Override
    protected String getFragmentShader() {
        // Samples an ordinary 2D texture at the interpolated coordinate, without external-texture
        // sampling.
        return "precision mediump float;\n"
                + "uniform sampler2D u_Texture0;\n"
                + "varying vec2 v_TexCoord;\n"
                + "void main() {\n"
                + "   gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n"
                + "}\n";
    }

    @Override
    protected String getVertexShader() {
        // Positions pass through unchanged. Each texture coordinate is multiplied by u_Matrix
        // before it is sent to the fragment shader.
        return "uniform mat4 u_Matrix;\n" +
                "attribute vec4 a_Positon;\n" +
                "attribute vec2 a_TexCoord;\n" +
                "varying vec2 v_TexCoord;\n" +
                "void main() {\n" +
                "   vec4 texPos = u_Matrix * vec4(a_TexCoord, 1, 1);\n" +
                "   v_TexCoord = texPos.xy;\n" +
                "   gl_Position = a_Positon;\n" +
                "}\n";
    }

}
