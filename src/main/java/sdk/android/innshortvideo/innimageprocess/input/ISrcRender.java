package sdk.android.innshortvideo.innimageprocess.input;

/**
 * A source whose drawn size and shape can be set.
 */
public interface ISrcRender {

    void setSrcRenderSize(int width, int height);

    void setSrcRenderAspect(int width, int height);
}
