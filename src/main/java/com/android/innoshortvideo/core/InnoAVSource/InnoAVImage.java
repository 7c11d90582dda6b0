package com.android.innoshortvideo.core.InnoAVSource;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import sdk.android.innshortvideo.innimageprocess.helper.ProcessQueue;
import sdk.android.innshortvideo.innimageprocess.input.BaseGLRenderer;

/**
 * A still picture as a pipeline source: the bitmap becomes a texture and is drawn whenever the
 * session asks.
 */
public class InnoAVImage {

    private final ImageRenderer renderer;

    public InnoAVImage(Bitmap bitmap) {
        renderer = new ImageRenderer(bitmap);
    }

    public BaseGLRenderer getOutput() {
        return renderer;
    }

    /**
     * Shows the picture (again) in the session's preview.
     */
    public void startPreview() {
        renderer.paused = false;
        renderer.requestRender();
    }

    /**
     * No further drawing until startPreview.
     */
    public void stopPreview() {
        renderer.paused = true;
    }

    /**
     * Draws the bitmap (upside down to GL's bottom-up rows, so it shows upright).
     */
    public static class ImageRenderer extends BaseGLRenderer {
        private Bitmap bitmap;
        private boolean uploaded;
        private volatile boolean paused;

        ImageRenderer(Bitmap bitmap) {
            this.bitmap = bitmap;
            if (bitmap != null) setRenderSize(bitmap.getWidth(), bitmap.getHeight());
            textureVertices[0] = toBuffer(new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f});
            curRotation = 0;
        }

        /**
         * Draws the picture once more, e.g. for a newly shown preview.
         */
        public void requestRender() {
            if (paused) return;
            runAsyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
                @Override
                public void execute() {
                    onDrawFrame();
                }
            });
        }

        @Override
        protected void initWithGLContext() {
            super.initWithGLContext();
            uploaded = false;
        }

        @Override
        protected void drawFrame() {
            if (bitmap == null || bitmap.isRecycled()) return;
            if (!uploaded) {
                int[] ids = new int[1];
                if (texture_in != 0) GLES20.glDeleteTextures(1, new int[]{texture_in}, 0);
                GLES20.glGenTextures(1, ids, 0);
                texture_in = ids[0];
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                uploaded = true;
            }
            super.drawFrame();
        }

        @Override
        public void destroy() {
            super.destroy();
            if (texture_in != 0) {
                GLES20.glDeleteTextures(1, new int[]{texture_in}, 0);
                texture_in = 0;
            }
            uploaded = false;
        }
    }
}
