/*
 * Wraps one camera preview renderer built from an InnoAVCameraConfig, or from a default config
 * when none is given. A plain CameraPreviewRenderer is used for the COMMON camera type; any other
 * type uses a VenderCamera, with plugin 0 for FU and 1 otherwise. Control calls are forwarded to
 * that renderer only when it exists, and the setters also update the stored config. Renderer
 * status callbacks come back through onGLCameraStatus and are passed to HandlerListener, which
 * runs the registered InnoAVCameraListener.
 */
package com.android.innoshortvideo.core.InnoAVSource;

import android.content.Context;

import com.android.innoshortvideo.core.InnoAVInterface.InnoAVCameraListener;
import com.android.innoshortvideo.core.InnoAVUtils.HandlerListener;
import com.android.innoshortvideo.core.InnoAVUtils.InnoAVCameraConfig;
import com.android.innoshortvideo.core.InnoAVVender.VenderInterface.IVenderController;
import com.android.innoshortvideo.core.InnoAVVender.VenderCamera;
import com.android.innoshortvideo.core.InnoAVVender.faceUnity.entity.FaceUBeautyParams;
import com.android.innoshortvideo.core.InnoMediaTypeDef;

import sdk.android.innshortvideo.innimageprocess.input.BaseGLRenderer;
import sdk.android.innshortvideo.innimageprocess.input.CameraPreviewRenderer;
import sdk.android.innshortvideo.innimageprocess.listener.IGLCameraListener;

public class InnoAVCamera implements IGLCameraListener {
    public static final String TAG = "InnoAVCamera";
    private CameraPreviewRenderer mCamera;
    private InnoAVCameraConfig mCameraConfig;
    private InnoAVCameraListener mAVCameraListener;
    /**
     * Fixed at 1 and never changed here, so the odd branch in initCamera always applies and width
     * and height are swapped.
     */
    private int mOritation = 1;
    /**
     * The first startPreview skips onResume; every later start calls onResume before startPreview.
     */
    private boolean mIsCameraFirstStart = true;

    public InnoAVCamera(Context context, InnoAVCameraConfig config) {
        this(context, config, null);
    }

    public InnoAVCamera(Context context, InnoAVCameraConfig config, FaceUBeautyParams params) {
        initCamera(context, config, params);
    }

    private void initCamera(Context context, InnoAVCameraConfig config, FaceUBeautyParams params) {
        if(config != null) {
            mCameraConfig = config;
        }else {
            mCameraConfig = new InnoAVCameraConfig();
        }

        if(mCameraConfig.getCameraType() != InnoMediaTypeDef.CameraType.COMMON){
            // 0: FaceUnity, 1: sticker
            int plugin = mCameraConfig.getCameraType() == InnoMediaTypeDef.CameraType.FU ? 0 : 1;
            // Position 0 is passed for the front camera and 1 for the back camera. The same
            // mapping is used for both renderer types.
            mCamera = new VenderCamera(context, mCameraConfig.getFrontCamera() ? 0 : 1,
                    mOritation, plugin, params);
        }else {
            mCamera = new CameraPreviewRenderer(mCameraConfig.getFrontCamera() ? 0 : 1,
                    mOritation);
        }
        // Even orientations keep the config's width and height. Odd ones swap them, so a 1280x720
        // config with orientation 1 gives setOutputSize(720, 1280).
        if(mOritation % 2 ==0) {
            mCamera.setOutputSize(mCameraConfig.getCameraWidth(), mCameraConfig.getCameraHeight());
        }else {
            mCamera.setOutputSize(mCameraConfig.getCameraHeight(), mCameraConfig.getCameraWidth());
        }
        mCamera.setFrameRate(mCameraConfig.getFps());
        mCamera.enableAutoFocus(mCameraConfig.getAutoFocus());
        // The renderer reports status back to this object, which forwards it to mAVCameraListener.
        mCamera.setCameraListener(this);
    }

    public void startPreview() {
        if (mCamera != null) {
            if (mIsCameraFirstStart) {
                mIsCameraFirstStart = false;
            } else {
                mCamera.onResume();
            }
            mCamera.startPreview();
        }
    }

    public void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    /**
     * 自动对焦
     */
    public void enableAutoFocus(boolean enable) {
        if (mCamera != null) {
            mCamera.enableAutoFocus(enable);
        }
    }

    public void setFrameRate(int fps) {
        // The config is updated even when there is no renderer, so it always holds the last
        // requested rate.
        mCameraConfig.setFps(fps);
        if (mCamera != null) {
            mCamera.setFrameRate(fps);
        }
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        // The front-camera flag is flipped in the config before the renderer switches, which keeps
        // the config in step with the active camera.
        mCameraConfig.setFrontCamera(!mCameraConfig.getFrontCamera());
        if (mCamera != null) {
            mCamera.changeCameraPos();
        }
    }

    /**
     * 设置对焦
     */
    public void focus(int x, int y, int width, int height) {
        if (mCamera != null) {
            mCamera.focusAt(x,y,width,height);
        }
    }

    /**
     * 设置闪光灯
     */
    public void flash(InnoMediaTypeDef.Flash flash) {
        if (mCamera != null) {
            // The enum's ordinal is sent, so reordering InnoMediaTypeDef.Flash changes which mode
            // the renderer receives.
            mCamera.setFlashModel(flash.ordinal());
        }
    }

    public void setIso(int iso) {
        if (mCamera != null) {
            mCamera.setExposure(iso);
        }
    }

    public void setCameraListener(InnoAVCameraListener listener) {
        mAVCameraListener = listener;
    }

    public BaseGLRenderer getCamera() {
        return mCamera;
    }

    public IVenderController getFUController() {
        // Returns null for the COMMON camera type, because only VenderCamera has a vendor
        // controller.
        return mCamera instanceof VenderCamera ? ((VenderCamera) mCamera).getVenderController() : null;
    }
    @Override
    public void onGLCameraStatus(final int status) {
        // The listener is read once into a final local, so the queued Runnable uses the listener
        // that was set when the status arrived, even if setCameraListener runs before it executes.
        final InnoAVCameraListener listener = mAVCameraListener;
        if (listener != null) {
            HandlerListener.getInstance().handle(new Runnable() {
                @Override
                public void run() {
                    listener.onAVCameraStatus(status);
                }
            });
        }
    }
}
