/*
 * Collects playable clips and their total length for an export, and stores optional background
 * music and its volume. init filters the given clips through the subclass's accepts, sums
 * durationOf for those kept and sets the render size. Subclasses decide which files count and may
 * change how long each plays.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.clip.ClipSegment;

/**
 * A source made of clips played one after another, with optional background music, rendered at
 * an output size. init and addMusic answer 0 on success and a negative code otherwise.
 */
public abstract class MediaExporter extends BaseGLRenderer {

    public static final int OK = 0;
    public static final int ERROR_NO_CLIP = -1;
    public static final int ERROR_BAD_SIZE = -2;
    public static final int ERROR_BAD_MUSIC = -3;

    protected final List<ClipSegment> segments = new ArrayList<>();
    protected long totalDurationMs;
    protected String musicPath;
    protected int musicStartMs;
    protected int musicDurationMs;
    protected float musicVolume = 1f;

    public int init(List<ClipSegment> clips, int outWidth, int outHeight) {
        // A bad size is refused before anything changes, so clips from an earlier init stay as
        // they were.
        if (outWidth <= 0 || outHeight <= 0) return ERROR_BAD_SIZE;
        segments.clear();
        totalDurationMs = 0;
        if (clips != null) {
            for (ClipSegment clip : clips) {
                if (accepts(clip)) {
                    segments.add(clip);
                    // For example, kept clips using 0–4000 ms and 1000–3000 ms give a total of
                    // 6000 ms.
                    totalDurationMs += durationOf(clip);
                }
            }
        }
        setRenderSize(outWidth, outHeight);
        // The render size is set even when no clip was kept.
        return segments.isEmpty() ? ERROR_NO_CLIP : OK;
    }

    /**
     * Whether this exporter can play the clip.
     */
    protected abstract boolean accepts(ClipSegment clip);

    /**
     * How long the clip plays, in ms.
     */
    protected long durationOf(ClipSegment clip) {
        long used = clip.getDuration();
        // A clip with no positive range plays its whole file, for example a 12,000 ms video whose
        // start and end are both 0.
        return used > 0 ? used : mediaDuration(clip.path);
    }

    protected static long mediaDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Answers 0 when the path cannot be read or reports no length; a non-numeric value is
            // caught the same way.
            return value != null ? Long.parseLong(value) : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    protected static boolean isVideo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Only the literal "yes" for the has-video key counts; unreadable files count as not
            // video.
            return "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
        } catch (Exception e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Background music from path, starting at startTime ms of the music, for duration ms.
     */
    public int addMusic(String path, int startTime, int duration) {
        // A duration of 0 is accepted; a missing file or a negative time is not.
        if (path == null || !new File(path).isFile() || startTime < 0 || duration < 0) return ERROR_BAD_MUSIC;
        musicPath = path;
        musicStartMs = startTime;
        musicDurationMs = duration;
        return OK;
    }

    public void setMusicVolume(float volume) {
        musicVolume = Math.max(0f, Math.min(1f, volume));
    }
}
