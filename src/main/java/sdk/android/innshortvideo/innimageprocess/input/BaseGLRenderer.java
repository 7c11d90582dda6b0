/*
 * Base for each GL pipeline step. On the drawing thread, onDrawFrame builds the shader program on
 * first use, then drawFrame renders a full-screen quad that samples texture_in into an offscreen
 * texture of width x height and calls every target with it. A chain forms when a target is itself
 * a renderer whose newTextureReady stores the texture as its input and draws in turn, so one frame
 * runs down the chain on one thread. Subclasses replace the shaders and extend initShaderHandles
 * and passShaderValues, which EngineFilter does by calling the base versions first.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.android.innshortvideo.innimageprocess.helper.ProcessQueue;

/**
 * One step of the image pipeline, run on the video process context: draws its input texture
 * (texture_in) with its shader program into its own output texture at width x height, then hands
 * that texture to its targets (filters, the preview, the recorder). Subclasses change the shaders
 * and what they feed in.
 */
public abstract class BaseGLRenderer {

    /**
     * Receives each finished frame of a renderer.
     */
    public interface GLTarget {
        /**
         * Called inside drawFrame on the drawing thread; the same texture id is drawn over on the
         * next frame unless the size changes.
         */
        void newTextureReady(int texture, BaseGLRenderer source, long timestampUs);
    }

    private static final String TAG = "BaseGLRenderer";

    /**
     * Texture coordinates for rotations of 0, 90, 180 and 270 degrees.
     */
    private static final float[][] TEX_COORDS = {
            {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f},
            {1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f},
            {1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f},
            {0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f}
    };

    protected int texture_in;
    protected int programHandle;
    protected int positionHandle;
    protected int texCoordHandle;
    protected int textureHandle;
    protected FloatBuffer renderVertices;
    protected FloatBuffer[] textureVertices;
    /**
     * Picks a row of texture coordinates modulo 4, so 1 is 90 degrees and 5 also gives row 1.
     */
    protected int curRotation;
    protected int width;
    protected int height;
    /**
     * Frame time in microseconds, handed unchanged to every target.
     */
    protected long mCurTimestampus;

    private int frameBuffer;
    private int textureOut;
    private int fboWidth;
    private int fboHeight;
    /**
     * Volatile because reInitialize may clear it from a thread other than the drawing one.
     */
    private volatile boolean initialized;
    private volatile boolean dirty;
    /**
     * Copy-on-write, so targets added or removed from other threads during delivery neither
     * disturb nor break the loop in drawFrame.
     */
    private final List<GLTarget> targets = new CopyOnWriteArrayList<>();

    public BaseGLRenderer() {
        // Clip-space corners in bottom-left, bottom-right, top-left, top-right order, which a
        // four-vertex triangle strip draws as two triangles covering the viewport.
        setRenderVertices(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
        textureVertices = new FloatBuffer[TEX_COORDS.length];
        for (int i = 0; i < TEX_COORDS.length; i++) {
            textureVertices[i] = toBuffer(TEX_COORDS[i]);
        }
    }

    protected static FloatBuffer toBuffer(float[] values) {
        // Four bytes per float in native order give a direct buffer GL can read vertex data from;
        // position 0 makes reading start at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setRenderSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setRenderVertices(float[] vertices) {
        renderVertices = toBuffer(vertices);
    }

    public void markAsDirty() {
        dirty = true;
    }

    public void addTarget(GLTarget target) {
        // Null and already-added targets are ignored, so a target gets each frame once.
        if (target != null && !targets.contains(target)) targets.add(target);
    }

    public void removeTarget(GLTarget target) {
        targets.remove(target);
    }

    public void clearTargets() {
        targets.clear();
    }

    /**
     * Draws a frame on the video process context (GL objects are made on first use).
     */
    public void onDrawFrame() {
        // Builds the program on whatever thread draws, so the first draw must be on the process
        // thread with the context current.
        if (!initialized) {
            initWithGLContext();
            initialized = true;
        }
        drawFrame();
        dirty = false;
    }

    /**
     * Draws the program into the output texture and passes it on.
     */
    protected void drawFrame() {
        // Nothing is drawn or sent to targets until a size is set, or when the program failed to
        // build (handle 0).
        if (width <= 0 || height <= 0 || programHandle == 0) return;
        ensureFrameBuffer();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(programHandle);
        // Must follow glUseProgram, since uniforms are set on the program in use.
        passShaderValues();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Restores the default frame buffer so later draws, such as to a window surface, land
        // there.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        for (GLTarget target : targets) {
            target.newTextureReady(textureOut, this, mCurTimestampus);
        }
    }

    private void ensureFrameBuffer() {
        // Rebuilt only on a size change: going from 720x1280 to 1080x1920 deletes the old texture
        // and frame buffer and makes new ones.
        if (frameBuffer != 0 && fboWidth == width && fboHeight == height) return;
        deleteFrameBuffer();
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureOut = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureOut);
        // Null data only allocates storage of width x height RGBA bytes.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamp-to-edge with no mipmaps lets ES 2 sample textures whose sides are not powers of
        // two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureOut, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        fboWidth = width;
        fboHeight = height;
    }

    private void deleteFrameBuffer() {
        if (frameBuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            frameBuffer = 0;
        }
        if (textureOut != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureOut}, 0);
            textureOut = 0;
        }
    }

    protected void initWithGLContext() {
        // Deleting the previous program lets a reinitialized renderer rebuild without keeping the
        // old one.
        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle);
        }
        programHandle = buildProgram(getVertexShader(), getFragmentShader());
        initShaderHandles();
    }

    protected void initShaderHandles() {
        // These names must match the vertex shader's attributes and the sampler uniform, or the
        // locations come back as -1.
        positionHandle = GLES20.glGetAttribLocation(programHandle, "a_Positon");
        texCoordHandle = GLES20.glGetAttribLocation(programHandle, "a_TexCoord");
        textureHandle = GLES20.glGetUniformLocation(programHandle, "u_Texture0");
    }

    /**
     * Binds the vertices and the input texture (a 2D texture here).
     */
    protected void passShaderValues() {
        renderVertices.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, renderVertices);
        GLES20.glEnableVertexAttribArray(positionHandle);
        FloatBuffer tex = textureVertices[curRotation % textureVertices.length];
        tex.position(0);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, tex);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The input is bound to unit 0 and the sampler is told to read unit 0.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in);
        GLES20.glUniform1i(textureHandle, 0);
    }

    protected String getVertexShader() {
        return "attribute vec4 a_Positon;\n"
                + "attribute vec2 a_TexCoord;\n"
                + "varying vec2 v_TexCoord;\n"
                + "void main() {\n"
                + "   v_TexCoord = a_TexCoord;\n"
                + "   gl_Position = a_Positon;\n"
                + "}\n";
    }

    protected String getFragmentShader() {
        return "precision mediump float;\n"
                + "uniform sampler2D u_Texture0;\n"
                + "varying vec2 v_TexCoord;\n"
                + "void main() {\n"
                + "   gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n"
                + "}\n";
    }

    public static int buildProgram(String vertexSource, String fragmentSource) {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // Either shader failing makes the whole build answer 0, which drawFrame treats as nothing
        // to draw.
        if (vertex == 0 || fragment == 0) return 0;
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Once linked, the program holds the compiled code, so the shader objects can be marked
        // for deletion.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (status[0] == 0) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Makes the GL objects again on the next frame (after the context was lost or the source
     * restarted).
     */
    public void reInitialize() {
        // Clearing the flag on the process thread lands between frames; if the queue refuses the
        // block, the flag is cleared here instead.
        boolean queued = runAsyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                initialized = false;
            }
        });
        if (!queued) {
            initialized = false;
        }
    }

    /**
     * Frees the GL objects; call on the video process context.
     */
    public void destroy() {
        // Uses GL calls, so it needs the context current; the next onDrawFrame rebuilds
        // everything.
        deleteFrameBuffer();
        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle);
            programHandle = 0;
        }
        initialized = false;
    }

    protected boolean runAsyncOnVideoProcessContext(ProcessQueue.ExecuteBlock block) {
        return ProcessQueue.getInstance().runAsync(block);
    }

    protected void runSyncOnVideoProcessContext(ProcessQueue.ExecuteBlock block) {
        ProcessQueue.getInstance().runSync(block);
    }
}
