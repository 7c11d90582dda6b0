/*
 * Accepts a clip when its file has a video track or decodes to an image with a positive width.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import android.graphics.BitmapFactory;

import sdk.android.innshortvideo.innimageprocess.clip.ClipSegment;

/**
 * Exports a mix of video clips and photos (photos show for 3 s unless given a length).
 */
public class GenericExporter extends MediaExporter {

    @Override
    protected boolean accepts(ClipSegment clip) {
        if (isVideo(clip.path)) return true;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(clip.path, bounds);
        return bounds.outWidth > 0;
    }

    @Override
    protected long durationOf(ClipSegment clip) {
        // Length falls back in turn: the clip's own range, then the file's media length, then 3000
        // ms when both are 0.
        long used = clip.getDuration();
        if (used > 0) return used;
        long media = mediaDuration(clip.path);
        return media > 0 ? media : AlbumExporter.DEFAULT_PHOTO_MS;
    }
}
