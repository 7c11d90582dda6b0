/*
 * Displays rendered textures inside a TextureView by drawing them through OpenGL ES onto an EGL
 * window surface built from the view's SurfaceTexture. The texture callbacks create that surface
 * on the ProcessQueue when the view becomes available and release it when it is destroyed,
 * blocking until the queue has done so, while size changes only update the stored dimensions.
 * newTextureReady reads the surface, size and render mode kept in volatile fields, makes the
 * surface current, builds the shader program on first use, draws a quad from vertices and swaps
 * buffers.
 */
package com.android.innoshortvideo.core.InnoMediaView;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.view.TextureView;

import com.android.innoshortvideo.core.InnoMediaTypeDef;

import java.nio.FloatBuffer;

import sdk.android.innshortvideo.innimageprocess.helper.ProcessQueue;
import sdk.android.innshortvideo.innimageprocess.input.BaseGLRenderer;

/**
 * Shows the session's picture. Each frame is drawn onto the view's surface on the video process
 * context, shaped by the render mode.
 */
public class InnoMediaVideoView extends TextureView implements TextureView.SurfaceTextureListener, BaseGLRenderer.GLTarget {

    /**
     * Told when the view's surface can be drawn on, so still pictures are drawn again.
     */
    public interface SurfaceReadyListener {
        void onSurfaceReady();
    }

    /**
     * EGL_NO_SURFACE before the view is available, after it is destroyed and when creation fails;
     * newTextureReady draws nothing in that state.
     */
    private volatile EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    /**
     * Zero until the first available callback; a frame is skipped while either size is zero or
     * less.
     */
    private volatile int surfaceWidth;
    private volatile int surfaceHeight;
    private volatile InnoMediaTypeDef.RenderMode renderMode = InnoMediaTypeDef.RenderMode.PRESERVE_AR;
    private int viewType;
    private int program;
    private int positionHandle;
    private int texCoordHandle;
    private int textureHandle;
    private SurfaceReadyListener surfaceReadyListener;

    public InnoMediaVideoView(Context context) {
        this(context, null);
    }

    public InnoMediaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * 1 shows the live picture; the type is kept for the session.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setRenderMode(InnoMediaTypeDef.RenderMode mode) {
        // A null mode is ignored and the previous mode, PRESERVE_AR by default, stays.
        if (mode != null) renderMode = mode;
    }

    public void setSurfaceReadyListener(SurfaceReadyListener listener) {
        this.surfaceReadyListener = listener;
        // Calls the listener at once if the surface already exists, so a listener set after the
        // view became available still hears about it.
        if (listener != null && eglSurface != EGL14.EGL_NO_SURFACE) listener.onSurfaceReady();
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture texture, final int width, final int height) {
        // Size is stored before the surface exists so the first frame after it appears already has
        // a viewport.
        surfaceWidth = width;
        surfaceHeight = height;
        // runSync waits for the queue, so the listener below only runs after eglSurface has been
        // set.
        ProcessQueue.getInstance().runSync(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                try {
                    eglSurface = ProcessQueue.getInstance().createWindowSurface(texture);
                } catch (Throwable t) {
                    // A failed creation leaves no surface, so frames are skipped rather than drawn
                    // to a bad handle.
                    eglSurface = EGL14.EGL_NO_SURFACE;
                }
            }
        });
        if (surfaceReadyListener != null) surfaceReadyListener.onSurfaceReady();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        ProcessQueue.getInstance().runSync(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                EGLSurface surface = eglSurface;
                // The field is cleared before release so a frame that reads it afterwards skips
                // drawing.
                eglSurface = EGL14.EGL_NO_SURFACE;
                try {
                    // The default surface is made current first so the one being released is not
                    // current.
                    ProcessQueue.getInstance().makeDefaultCurrent();
                    ProcessQueue.getInstance().releaseSurface(surface);
                } catch (Throwable ignored) {
                }
            }
        });
        // Returning true tells the TextureView that it may release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    /**
     * Draws a finished frame onto the view (on the video process context).
     */
    @Override
    public void newTextureReady(int texture, BaseGLRenderer source, long timestampUs) {
        // Read once so the same surface is checked, made current and swapped.
        EGLSurface surface = eglSurface;
        if (surface == EGL14.EGL_NO_SURFACE || surfaceWidth <= 0 || surfaceHeight <= 0) return;
        ProcessQueue queue = ProcessQueue.getInstance();
        queue.makeCurrent(surface);
        try {
            // Built on the first frame, when a context is current, and its handles reused
            // afterwards.
            if (program == 0) buildProgram();
            GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            drawTexture(texture, vertices(source.getWidth(), source.getHeight(), surfaceWidth, surfaceHeight, renderMode));
            queue.swapBuffers(surface);
        } finally {
            // Runs even when drawing throws, so the queue returns to its default surface.
            queue.makeDefaultCurrent();
        }
    }

    private void buildProgram() {
        // The attribute and uniform names looked up below must match GlDraw's shader source
        // exactly, a_Positon included.
        program = GlDraw.buildProgram();
        positionHandle = GLES20.glGetAttribLocation(program, "a_Positon");
        texCoordHandle = GLES20.glGetAttribLocation(program, "a_TexCoord");
        textureHandle = GLES20.glGetUniformLocation(program, "u_Texture0");
    }

    private void drawTexture(int texture, float[] vertices) {
        GLES20.glUseProgram(program);
        GlDraw.draw(texture, vertices, positionHandle, texCoordHandle, textureHandle);
    }

    /**
     * The quad for a picture of srcW x srcH in a view of dstW x dstH under the render mode.
     */
    static float[] vertices(int srcW, int srcH, int dstW, int dstH, InnoMediaTypeDef.RenderMode mode) {
        float sx = 1f;
        float sy = 1f;
        // FILL, or any size of zero or less, keeps the full -1..1 quad and stretches the picture.
        // Example: a 1920x1080 picture in a 1080x1920 view gives src 1.78 and dst 0.56; under
        // PRESERVE_AR src > dst matches fit, so sy = 0.56/1.78 = 0.32 and the picture spans the
        // width with black bars above and below; under any other mode sx = 1.78/0.56 = 3.16 and
        // the quad overflows the view, cropping the sides.
        if (mode != InnoMediaTypeDef.RenderMode.FILL && srcW > 0 && srcH > 0 && dstW > 0 && dstH > 0) {
            float src = (float) srcW / srcH;
            float dst = (float) dstW / dstH;
            boolean fit = mode == InnoMediaTypeDef.RenderMode.PRESERVE_AR;
            if ((src > dst) == fit) {
                sy = dst / src;
            } else {
                sx = src / dst;
            }
        }
        // Corners are bottom-left, bottom-right, top-left, top-right, the order of GlDraw's
        // texture coordinates, for a four-vertex triangle strip.
        return new float[]{-sx, -sy, sx, -sy, -sx, sy, sx, sy};
    }

    /**
     * Drawing a 2D texture onto the current surface.
     */
    public static final class GlDraw {
        /**
         * Texture coordinates shared by every draw, one (s, t) pair per corner in the same order
         * as the quad from vertices.
         */
        private static final FloatBuffer TEX = buffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

        static FloatBuffer buffer(float[] values) {
            // glVertexAttribPointer reads client-side arrays from direct, native-order memory; 4
            // bytes per float.
            FloatBuffer b = java.nio.ByteBuffer.allocateDirect(values.length * 4)
                    .order(java.nio.ByteOrder.nativeOrder()).asFloatBuffer();
            // Rewound after put so GL reads from the first value.
            b.put(values).position(0);
            return b;
        }

        public static int buildProgram() {
            return BaseGLRenderer.buildProgram("attribute vec4 a_Positon;\nattribute vec2 a_TexCoord;\n"
                            + "varying vec2 v_TexCoord;\nvoid main() {\n   v_TexCoord = a_TexCoord;\n   gl_Position = a_Positon;\n}\n",
                    "precision mediump float;\nuniform sampler2D u_Texture0;\nvarying vec2 v_TexCoord;\n"
                            + "void main() {\n   gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n}\n");
        }

        public static void draw(int texture, float[] vertices, int positionHandle, int texCoordHandle, int textureHandle) {
            FloatBuffer pos = buffer(vertices);
            // Stride 8 is two floats of four bytes per vertex.
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, pos);
            GLES20.glEnableVertexAttribArray(positionHandle);
            // The shared buffer is rewound on each draw in case its position moved.
            TEX.position(0);
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, TEX);
            GLES20.glEnableVertexAttribArray(texCoordHandle);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            // The sampler reads texture unit 0, where the texture was just bound.
            GLES20.glUniform1i(textureHandle, 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }
}
