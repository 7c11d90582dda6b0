package sdk.android.innshortvideo.innimageprocess.clip;

/**
 * One clip of an export: a media file, the part of it used (ms) and its sound volume (0..1).
 */
public class ClipSegment {

    public final String path;
    public final long startTime;
    public final long endTime;
    public final float volume;

    public ClipSegment(String path, long startTime, long endTime, float volume) {
        this.path = path;
        this.startTime = startTime;
        this.endTime = endTime;
        this.volume = volume;
    }

    /**
     * Length used, in ms; 0 when the end is not after the start.
     */
    public long getDuration() {
        return Math.max(0, endTime - startTime);
    }
}
