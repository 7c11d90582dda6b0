package com.android.innoshortvideo.core.InnoAVVender.sticker;

import android.content.Context;
import android.util.Log;

import com.android.innoshortvideo.core.InnoAVVender.IVenderRender;
import com.android.innoshortvideo.core.InnoAVVender.VenderInterface.IVenderController;

/**
 * The camera path through the sticker engine (face-tracked stickers). The engine (a vendor
 * native library) is not part of this app, so frames pass through unchanged.
 */
public class InnoStickerRenderer implements IVenderRender, IVenderController {

    private static final String TAG = "InnoStickerRenderer";

    private final int inputTextureType;
    private final int maxFaces;
    private int cameraFacing;
    private int cameraOrientation;

    private InnoStickerRenderer(Builder builder) {
        this.inputTextureType = builder.inputTextureType;
        this.maxFaces = builder.maxFaces;
    }

    @Override
    public void initVenderResource() {
        Log.i(TAG, "sticker engine not in this build; frames pass through");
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
        private int maxFaces = 1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder inputTextureType(int type) {
            this.inputTextureType = type;
            return this;
        }

        public Builder maxFaces(int maxFaces) {
            this.maxFaces = maxFaces;
            return this;
        }

        public InnoStickerRenderer build() {
            return new InnoStickerRenderer(this);
        }
    }
}
