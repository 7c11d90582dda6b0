/*
 * Keeps only clips whose file reports a video track; lengths follow MediaExporter's default rule.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import sdk.android.innshortvideo.innimageprocess.clip.ClipSegment;

/**
 * Exports recorded video clips.
 */
public class VideoExporter extends MediaExporter {

    @Override
    protected boolean accepts(ClipSegment clip) {
        return isVideo(clip.path);
    }
}
