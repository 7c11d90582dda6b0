package com.android.innoshortvideo.core.InnoAVVender.faceUnity;

import android.content.Context;
import android.util.Log;

import com.android.innoshortvideo.core.InnoAVVender.IVenderRender;
import com.android.innoshortvideo.core.InnoAVVender.VenderInterface.IVenderController;
import com.android.innoshortvideo.core.InnoAVVender.faceUnity.entity.FaceUBeautyParams;

/**
 * The camera path through FaceUnity's beauty engine. The engine (a vendor native library) is not
 * part of this app, so frames pass through unchanged; the settings are kept for it.
 */
public class FURenderer implements IVenderRender, IVenderController {

    private static final String TAG = "FURenderer";

    private final int inputTextureType;
    private final boolean createEglContext;
    private final boolean readBackImage;
    private final int maxFaces;
    private final FaceUBeautyParams params;
    private int cameraFacing;
    private int cameraOrientation;

    private FURenderer(Builder builder, FaceUBeautyParams params) {
        this.inputTextureType = builder.inputTextureType;
        this.createEglContext = builder.createEglContext;
        this.readBackImage = builder.readBackImage;
        this.maxFaces = builder.maxFaces;
        this.params = params != null ? params : new FaceUBeautyParams();
    }

    @Override
    public void initVenderResource() {
        Log.i(TAG, "beauty engine not in this build; frames pass through");
    }

    @Override
    public void onCameraChange(int cameraFacing, int cameraOrientation) {
        this.cameraFacing = cameraFacing;
        this.cameraOrientation = cameraOrientation;
    }

    @Override
    public int onDrawFrame(byte[] nv21, int texture, int width, int height) {
        return texture;
    }

    @Override
    public void destoryVenderResource() {
    }

    public static class Builder {
        private final Context context;
        private int inputTextureType;
        private boolean createEglContext;
        private boolean readBackImage;
        private int maxFaces = 1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder inputTextureType(int type) {
            this.inputTextureType = type;
            return this;
        }

        public Builder createEglContext(boolean create) {
            this.createEglContext = create;
            return this;
        }

        public Builder readBackImage(boolean readBack) {
            this.readBackImage = readBack;
            return this;
        }

        public Builder maxFaces(int maxFaces) {
            this.maxFaces = maxFaces;
            return this;
        }

        public FURenderer build(FaceUBeautyParams params) {
            return new FURenderer(this, params);
        }
    }
}
