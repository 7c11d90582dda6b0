/*
 * Applies a beauty effect to each frame a source renderer hands it: it matches its size to the
 * source, draws, and so passes its own output on to its targets. Settings written from any thread
 * are volatile fields that passShaderValues reads on the drawing thread. There it turns the frame
 * time and effect type into a shader mode: 0 passes the frame through, 1 smooths and 2 whitens.
 */
package sdk.android.innshortvideo.innimageprocess.filter.engine;

import android.opengl.GLES20;

import sdk.android.innshortvideo.innimageprocess.input.BaseGLRenderer;

/**
 * The beauty filter step: skin smoothing (an edge-preserving blur mixed in by the smooth degree)
 * or whitening, applied only to frames whose time lies between the start and end time (ms).
 */
public class EngineFilter extends BaseGLRenderer implements BaseGLRenderer.GLTarget {

    public enum InnoEngineEffectType {
        InnoEngineEffect_NONE,
        InnoEngineEffect_SMOOTH,
        InnoEngineEffect_WHITEN
    }

    protected volatile InnoEngineEffectType effectType = InnoEngineEffectType.InnoEngineEffect_NONE;
    protected volatile float smoothDegree;
    protected volatile long startTimeMs;
    /**
     * Defaults to the largest long so that, with no end set, the effect stays on from the start
     * time onward.
     */
    protected volatile long endTimeMs = Long.MAX_VALUE;

    private int degreeHandle;
    private int stepHandle;
    private int modeHandle;

    public void setEffectType(InnoEngineEffectType type) {
        effectType = type == null ? InnoEngineEffectType.InnoEngineEffect_NONE : type;
    }

    /**
     * 0 (none) to 1 (strongest).
     */
    public void setSmoothDegree(float degree) {
        // Clamped, so 1.5 becomes 1 and -0.2 becomes 0; the same value also sets the mix strength
        // for whitening.
        smoothDegree = Math.max(0f, Math.min(1f, degree));
    }

    public void setStartTime(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public void setEndTime(long endTimeMs) {
        this.endTimeMs = endTimeMs;
    }

    @Override
    public void newTextureReady(int texture, BaseGLRenderer source, long timestampUs) {
        texture_in = texture;
        mCurTimestampus = timestampUs;
        // Follows the source size, so a resize upstream also makes drawFrame rebuild this step's
        // output texture.
        if (getWidth() != source.getWidth() || getHeight() != source.getHeight()) {
            setRenderSize(source.getWidth(), source.getHeight());
        }
        onDrawFrame();
    }

    @Override
    protected void initShaderHandles() {
        // The base handles come first; the three extra uniform names must match the fragment
        // shader below.
        super.initShaderHandles();
        degreeHandle = GLES20.glGetUniformLocation(programHandle, "u_Degree");
        stepHandle = GLES20.glGetUniformLocation(programHandle, "u_Step");
        modeHandle = GLES20.glGetUniformLocation(programHandle, "u_Mode");
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        // Timestamps arrive in microseconds: 2,500,000 us is 2500 ms, which with a 1000–3000 ms
        // window gives an active frame; both ends are inclusive.
        long ms = mCurTimestampus / 1000L;
        boolean active = ms >= startTimeMs && ms <= endTimeMs;
        int mode = !active ? 0 : effectType == InnoEngineEffectType.InnoEngineEffect_SMOOTH ? 1
                : effectType == InnoEngineEffectType.InnoEngineEffect_WHITEN ? 2 : 0;
        GLES20.glUniform1f(degreeHandle, smoothDegree);
        // One texel step: a width of 720 gives about 0.00139, and the shader scales it by 2, so
        // the 5x5 taps reach 4 pixels each way.
        GLES20.glUniform2f(stepHandle, width > 0 ? 1f / width : 0f, height > 0 ? 1f / height : 0f);
        GLES20.glUniform1i(modeHandle, mode);
    }

    @Override
    protected String getFragmentShader() {
        // Neighbours whose colour differs from the pixel by 0.25 or more get zero weight, which
        // keeps edges; the centre tap always weighs 1.
        return "precision mediump float;\n"
                + "uniform sampler2D u_Texture0;\n"
                + "uniform float u_Degree;\n"
                + "uniform vec2 u_Step;\n"
                + "uniform int u_Mode;\n"
                + "varying vec2 v_TexCoord;\n"
                + "void main() {\n"
                + "   vec4 color = texture2D(u_Texture0, v_TexCoord);\n"
                + "   if (u_Mode == 1) {\n"
                + "       vec3 sum = vec3(0.0);\n"
                + "       float weight = 0.0;\n"
                + "       for (int x = -2; x <= 2; x++) {\n"
                + "           for (int y = -2; y <= 2; y++) {\n"
                + "               vec3 s = texture2D(u_Texture0, v_TexCoord + vec2(float(x), float(y)) * u_Step * 2.0).rgb;\n"
                + "               float w = 1.0 - min(distance(s, color.rgb) * 4.0, 1.0);\n"
                + "               sum += s * w;\n"
                + "               weight += w;\n"
                + "           }\n"
                + "       }\n"
                + "       gl_FragColor = vec4(mix(color.rgb, sum / max(weight, 0.0001), u_Degree), color.a);\n"
                + "   } else if (u_Mode == 2) {\n"
                + "       gl_FragColor = vec4(mix(color.rgb, log(color.rgb * 2.0 + 1.0) / log(3.0), u_Degree), color.a);\n"
                + "   } else {\n"
                + "       gl_FragColor = color;\n"
                + "   }\n"
                + "}\n";
    }
}
